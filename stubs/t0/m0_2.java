// Stand-in for a shrunk kept state (t0.m0_2).
package t0;

public class m0_2 extends e1_2 {
}
