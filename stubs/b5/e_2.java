// Stand-in for the Play services Tasks OnFailureListener (shrunk name b5.e_2).
package b5;

public interface e_2 {
    void m(Exception e);
}
