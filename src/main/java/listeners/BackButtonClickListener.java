package listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The return button of the fuel log screen (kind 2): like its back and up buttons, it reports
 * result code 105 to the calculator and closes the screen.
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
        activity.setResult(105, new Intent());
        activity.finish();
    }
}
