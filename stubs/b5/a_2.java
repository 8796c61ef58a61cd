// Stand-in for the Play services Tasks Continuation (shrunk name b5.a_2).
package b5;

public interface a_2 {
    Object k(p_2 task);
}
