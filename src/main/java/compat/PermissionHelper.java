/*
 * Registers broadcast receivers on behalf of callers whose own context cannot, and picks the
 * flagged call on Android 13 and later.
 */
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Registers a receiver at run time on the application context (a manifest receiver's own context
 * may not register one). From Android 13 the receiver must say it takes other apps' broadcasts,
 * such as the head unit's ACC actions.
 */
public final class PermissionHelper {
    /**
     * The returned intent is the current sticky broadcast matching the filter, or null when there
     * is none.
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // The registration is tied to the application context, so it is not ended by the caller's
        // context going away.
        Context app = context.getApplicationContext();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED) : app.registerReceiver(receiver, filter);
    }
}
