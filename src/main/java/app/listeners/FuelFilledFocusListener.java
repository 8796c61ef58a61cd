/*
 * Validates a fuel-fill entry field when focus leaves it, passing the activity a field key chosen
 * by the mode: 0 for the gas field, 1 for ethanol, anything else for the odometer. Gaining focus
 * does nothing.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selravik.mpsfuel.RealFuelFilledActivity;

public final class FuelFilledFocusListener implements View.OnFocusChangeListener {
    // Validates a field when it loses focus.
    // Mode 0 = gas, Mode 1 = ethanol, any other mode = ODO (also hides the keyboard when valid)

    public final int mode;
    public final RealFuelFilledActivity activity;

    public FuelFilledFocusListener(RealFuelFilledActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (mode) {
            case 0: { // gas
                int defaultInt = RealFuelFilledActivity.DEFAULT_INT;
                if (!hasFocus) {
                    // The check runs only when focus is lost, so it runs once per visit to the
                    // field, not on every keystroke.
                    activity.validateInput("oGasReallyFilled");
                }
                break;
            }
            case 1: { // ethanol
                int defaultInt = RealFuelFilledActivity.DEFAULT_INT;
                if (!hasFocus) {
                    activity.validateInput("oEthanolReallyFilled");
                }
                break;
            }
            default: { // ODO
                int defaultInt = RealFuelFilledActivity.DEFAULT_INT;
                if (!hasFocus) {
                    // Only the odometer case uses the result of validateInput: the soft keyboard
                    // is hidden only when the value passes, and a failed check leaves the keyboard
                    // as it was.
                    if (activity.validateInput("oODO")) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                break;
            }
        }
    }
}
