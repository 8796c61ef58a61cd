/*
 * Runs when the user accepts the location disclosure dialog. It records the acceptance, then
 * either asks for location permissions or, when none are needed, shows a non-cancelable
 * confirmation dialog. With backgroundAccepted set it asks only for background location, and only
 * on API 29 or later; below 29 nothing is requested. Otherwise it asks for coarse and fine
 * location together.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.selravik.mpsfuel.R;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

public final class LocationDisclosureClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final boolean needsPermission;
    public final Boolean backgroundAccepted;
    public final Activity activity;

    public LocationDisclosureClickListener(Context context, boolean needsPermission, Boolean backgroundAccepted, Activity activity) {
        this.context = context;
        this.needsPermission = needsPermission;
        this.backgroundAccepted = backgroundAccepted;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The flag is saved before any branch, so acceptance is recorded even if the permission
        // prompt is later denied.
        AppUtils.saveBooleanPref(context, "location_disclosure_accepted", true);
        if (needsPermission) {
            if (backgroundAccepted) {
                if (Build.VERSION.SDK_INT >= 29) {
                    // Both requests use code 0, so the activity's result handler cannot tell them
                    // apart by request code alone.
                    ActivityCompat.requestPermissions(
                            activity,
                            new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"},
                            0
                    );
                }
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION"
                }, 0);
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String message = context.getString(R.string.disclosuer_accepted_msg);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(context.getString(R.string.perfect_text), new DismissDialogClickListener(6));
            AlertDialog dialog = builder.create();
            dialog.setTitle(context.getString(R.string.disclosuer_accepted_title));
            dialog.show();
        }
    }
}
