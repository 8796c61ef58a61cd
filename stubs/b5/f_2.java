// Stand-in for the Play services Tasks OnSuccessListener (shrunk name b5.f_2).
package b5;

public interface f_2 {
    void f(Object result);
}
