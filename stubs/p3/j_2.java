// Stand-in for the Google Mobile Ads client logger (shrunk name p3.j_2): f logs an error.
package p3;

import android.util.Log;

public final class j_2 {
    public static void f(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
