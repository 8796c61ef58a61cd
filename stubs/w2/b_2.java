// Stand-in for a shrunk provider interface (w2.b_2): get() provides the value.
package w2;

public interface b_2 {
    Object get();
}
