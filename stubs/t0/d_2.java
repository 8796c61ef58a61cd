// Stand-in for a shrunk numbered state (t0.d_2).
package t0;

public class d_2 extends e1_2 {
}
