/*
 * Handles a dialog's exit button. With need false it only closes the dialog. Otherwise it closes
 * the app's activities, first sending a broadcast to DistanceUpdaterRestarter when
 * DistanceUpdater.isRunning is set.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.selravik.mpsfuel.receivers.DistanceUpdaterRestarter;
import com.selravik.mpsfuel.services.DistanceUpdater;

import androidx.appcompat.app.AlertDialog;

public final class ExitClickListener implements View.OnClickListener {
    // When need is false only dismisses the dialog, otherwise closes the app
    public final Boolean need;
    public final AlertDialog dialog;
    public final AppCompatActivity activity;

    public ExitClickListener(Boolean need, AlertDialog dialog, AppCompatActivity activity) {
        this.need = need;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!need) {
            dialog.dismiss();
        } else {
            boolean serviceRunning = DistanceUpdater.isRunning;
            if (serviceRunning) {
                Intent broadcastIntent = new Intent();
                // setClass makes the broadcast explicit, so it is delivered only to that receiver
                // class.
                broadcastIntent.setClass(activity, DistanceUpdaterRestarter.class);
                activity.sendBroadcast(broadcastIntent);
            }
            // The task is moved to the background, then finishAffinity closes this activity and
            // those below it in the same task, and only then is the dialog dismissed.
            activity.moveTaskToBack(true);
            activity.finishAffinity();
            dialog.dismiss();
        }
    }
}
