/*
 * Sends a button tap through the activity's own back handling, so the button and the system back
 * key follow the same path.
 */
package listeners;

import android.app.Activity;
import android.view.View;

/**
 * The return button of the fuel log screen (kind 2): it leaves the screen as its back button does
 * (result code 105 to the calculator).
 */
public final class BackButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    public BackButtonClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
