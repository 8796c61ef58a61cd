/*
 * Handles dialog buttons for several screens. The variant picks both the behaviour and the class
 * the stored context is cast to, so a wrong pairing throws ClassCastException. Variant 0 asks the
 * settings activity for background location. Variant 1 closes the whole app from the restore
 * screen on yes. Variant 2, on the real-fill screen, either goes back to the calculator or prompts
 * for the filled amounts. Any other variant records that the location disclosure was refused and
 * explains why distance measuring cannot work.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.selravik.mpsfuel.AppSettingsActivity;
import com.selravik.mpsfuel.CloudRestoreActivity;
import com.selravik.mpsfuel.FuelCalculator;
import com.selravik.mpsfuel.R;
import com.selravik.mpsfuel.RealFuelFilledActivity;

public final class MultiDialogClickListener implements DialogInterface.OnClickListener {

    public final int variant;
    public final Context context;

    public MultiDialogClickListener(Context context, int variant) {
        this.variant = variant;
        this.context = context;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (variant) {
            case 0:
                AppSettingsActivity settingsActivity = (AppSettingsActivity) context;
                AppSettingsActivity settingsRef = AppSettingsActivity.instance;
                // The request is sent whichever button was pressed, since which is not checked,
                // and the result returns to the activity with request code 0.
                ActivityCompat.requestPermissions(settingsActivity,
                        new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, 0);
                break;
            case 1:
                CloudRestoreActivity restoreActivity = (CloudRestoreActivity) context;
                if (which != DialogInterface.BUTTON_POSITIVE)
                {
                    int restoreState = CloudRestoreActivity.stateCode;
                    break;
                }
                // Only the positive button reaches this point. finishAffinity closes the
                // activities of this task before System.exit ends the process.
                restoreActivity.self.finishAffinity();
                System.exit(0);
                break;
            case 2:
                // negative button returns to the calculator, positive button asks to fill in the really filled fuel
                RealFuelFilledActivity fillActivity = (RealFuelFilledActivity) context;
                int fillState = RealFuelFilledActivity.DEFAULT_INT;
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    Intent fill_data_intent = new Intent(fillActivity, FuelCalculator.class);
                    fillActivity.startActivity(fill_data_intent);
                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    AppUtils.showDialog(fillActivity, "I", fillActivity.getString(R.string.perfect_text),
                            fillActivity.getString(R.string.ok_fill_your_really_filled_fuel_msg), fillActivity.getString(R.string.continue_text), false);
                }
            break;
            default:
                // The refusal is stored as false. The dialog that follows is not cancelable, so
                // only its single button, handled by DismissDialogClickListener variant 5, closes
                // it.
                AppUtils.saveBooleanPref(context, "location_disclosure_accepted", false);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                String message = context.getString(R.string.unable_to_use_the_distance_measurement_service_msg);
                alertDialogBuilder.setMessage(message);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton(context.getString(R.string.I_understand_text), new DismissDialogClickListener(5));

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle(context.getString(R.string.unable_to_use_the_distance_measurement_service_title));
                alertDialog.show();
        }
    }
}
