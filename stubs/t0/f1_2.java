// Stand-in for a shrunk initial state (t0.f1_2) and its one instance b.
package t0;

public final class f1_2 extends e1_2 {
    public static final f1_2 b = new f1_2();
}
