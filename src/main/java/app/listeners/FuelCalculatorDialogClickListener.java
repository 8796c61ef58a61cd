/*
 * Handles the buttons of two calculator dialogs, chosen by variant. In variant 0, which answers
 * the HPFP service question, yes copies the odometer reading saved after the last fill into the
 * last-serviced distance and confirms with a toast, and no shows a reminder warning. In any other
 * variant, an exit prompt, yes sends the task back and finishes all its activities. It also ends
 * the process unless DistanceUpdater is running.
 */
package app.listeners;

import android.content.DialogInterface;

import com.selravik.mpsfuel.FuelCalculator;
import com.selravik.mpsfuel.R;
import com.selravik.mpsfuel.services.DistanceUpdater;

import preference.PreferenceHelper;

public final class FuelCalculatorDialogClickListener implements DialogInterface.OnClickListener {
    public final FuelCalculator calculator;
    public final int variant;

    public FuelCalculatorDialogClickListener(FuelCalculator calculator, int variant) {
        this.variant = variant;
        this.calculator = calculator;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (variant) {
            case 0:
                int localState = FuelCalculator.stateCode;
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // If no odometer reading was saved, getString returns null and null is the
                    // value passed on as the serviced distance.
                    AppUtils.saveStringPref(calculator, "hpfp_last_serviced_distance", calculator.getSharedPreferences(
                            PreferenceHelper.getPreferencesName(calculator),
                            0).getString("odometer_distance_after_filled", null));
                    AppUtils.showCustomToast(calculator, calculator, calculator.getString(R.string.well_done_i_reset_the_hpfp_servicing_alert_system));
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    AppUtils.showDialog(calculator, "W",
                            calculator.getString(R.string.warning_text),
                            calculator.getString(R.string.please_remember_to_service_your_hpfp_msg), calculator.getString(R.string.continue_text), false);
                }
                break;
            default:
                int localCalculatorState = FuelCalculator.stateCode;

                if (which == DialogInterface.BUTTON_POSITIVE) {
                    calculator.moveTaskToBack(true);
                    calculator.finishAffinity();
                    // The process is killed only when the distance service is not running, so a
                    // running DistanceUpdater keeps the process alive after the activities close.
                    if (!DistanceUpdater.isRunning) {
                        System.exit(0);
                    }
                }
        }

    }
}
