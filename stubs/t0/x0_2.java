// Stand-in for a shrunk replaced state (t0.x0_2).
package t0;

public class x0_2 extends e1_2 {
}
