// Stand-in for a shrunk provider interface (w2.b_2).
package w2;

public interface b_2 {
}
