// Stand-in for the shrunk throw helpers (f6.i_2) the tree-map iterator calls.
package f6;

import java.util.NoSuchElementException;

public final class i_2 {
    public static void n() {
        throw new NoSuchElementException();
    }

    public static void p() {
        throw new IllegalStateException();
    }
}
