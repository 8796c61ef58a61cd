// Stand-in for a shrunk value type (p5.d_2) that wrapWithOffset shifts.
package p5;

public interface d_2 {
}
