// Stand-in for androidx concurrent-futures' CallbackToFutureAdapter.Completer (shrunk name t0.b_2).
package t0;

public class b_2 {
}
