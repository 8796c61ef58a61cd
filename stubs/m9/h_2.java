// Stand-in for kotlinx.coroutines' CancellableContinuation (shrunk name m9.h_2): o cancels, d resumes with a result.
package m9;

public interface h_2 {
    void o(Throwable cause);

    void d(Object result);
}
