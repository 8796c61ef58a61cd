// Stand-in for the Google Mobile Ads request builder's fields (shrunk name k.v0_2).
package k;

public class v0_2 {
    public Object d, e_3, f, g, h, i, j, k_3, l, m;
    public int a, c;
    public boolean b;
}
