// Stand-in for the shrunk value type (p5.j_2) that wrapWithOffset passes on unshifted.
package p5;

public interface j_2 extends d_2 {
}
