// Stand-in for the Play services Tasks OnCanceledListener (shrunk name b5.c_2).
package b5;

public interface c_2 {
    void h();
}
