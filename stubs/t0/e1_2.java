// Stand-in for a shrunk state type (t0.e1_2) with its number a.
package t0;

public class e1_2 {
    public int a;
}
