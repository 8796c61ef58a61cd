// Stand-in for the shrunk shifted value (p5.b_2): offset a applied to value b.
package p5;

public final class b_2 implements d_2 {
    public final double a;
    public final d_2 b;

    public b_2(double a, d_2 b) {
        this.a = a;
        this.b = b;
    }
}
