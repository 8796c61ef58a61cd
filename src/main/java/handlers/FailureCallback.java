/*
 * Logs the exception message of a failed update check and changes nothing else; unlike a success,
 * it leaves AppUtils.updateCheckDone as it was.
 */
package handlers;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Kind 2: a failed update check is only logged.
 */
public final class FailureCallback implements OnFailureListener {
    public final int kind;

    public FailureCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
        Log.e("com.selravik.mpsfuel -> FuelCalculator", "Unable to check for new version: " + e.getMessage());
    }
}
