// Stand-in for the Play services Tasks OnCompleteListener (shrunk name b5.d_2).
package b5;

public interface d_2 {
    void i(p_2 task);
}
