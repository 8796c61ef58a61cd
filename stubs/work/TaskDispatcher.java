// Stand-in for the executor the emoji metadata loader dispatches on (work.TaskDispatcher).
package work;

public interface TaskDispatcher {
    void dispatch(Runnable task);
}
