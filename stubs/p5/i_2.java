// Stand-in for the shrunk holder of an offset (p5.i_2): f() the offset.
package p5;

public interface i_2 {
    double f();
}
