// Stand-in for androidx concurrent-futures' CallbackToFutureAdapter.Resolver (shrunk name t0.c_2).
package t0;

public interface c_2 {
    Object n(b_2 completer);
}
