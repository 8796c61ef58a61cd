/*
 * Checks two vehicle settings fields when focus leaves them and stores the result: mode 0 handles
 * the vehicle name, any other mode the tank capacity. An invalid entry shows a toast, writes a
 * default back into the field and saves that default, so a value is always stored when the field
 * loses focus. Gaining focus does nothing. Saves use otherActivity as the context, while the
 * fields and toasts come from activity.
 */
package app.listeners;

import android.view.View;

import com.selravik.mpsfuel.GenericCarSettingsActivity;
import com.selravik.mpsfuel.R;

public final class VehicleFieldFocusListener implements View.OnFocusChangeListener {
    // Mode 0 = vehicle name, any other mode = tank capacity

    public final int mode;
    public final GenericCarSettingsActivity activity;
    public final GenericCarSettingsActivity otherActivity;

    public VehicleFieldFocusListener(GenericCarSettingsActivity activity, GenericCarSettingsActivity otherActivity, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.otherActivity = otherActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (mode) {
            case 0: // Vehicle name
                if (!hasFocus) {
                    // Only the empty string is rejected; a name made only of spaces passes and is
                    // saved as typed.
                    if (!activity.vehicleNameField.getText().toString().equals("")) {
                        AppUtils.saveStringPref(otherActivity, "vehicle_name", activity.vehicleNameField.getText().toString());
                    } else {
                        AppUtils.showCustomToast(activity, activity,
                                activity.getString(R.string.invalid_vehicle_name_msg));
                        // The reset text is read back from the field, so the saved name matches
                        // what is shown.
                        activity.vehicleNameField.setText(activity.getString(R.string.generic_text));
                        AppUtils.saveStringPref(otherActivity, "vehicle_name", activity.vehicleNameField.getText().toString());
                    }
                } else {
                    GenericCarSettingsActivity actv = GenericCarSettingsActivity.instance;
                }
                break;
            default: // Tank capacity
                if (!hasFocus) {
                    if (!activity.tankCapacityField.getText().toString().equals("")) {
                        // The text is parsed as an integer, and zero or negative values go to the
                        // else branch: e.g. "0" or "-5" is replaced by 50 and a capacity of 50 is
                        // set.
                        if (Integer.parseInt(activity.tankCapacityField.getText().toString()) > 0) {
                            AppUtils.setTankCapacity(otherActivity, Integer.parseInt(activity.tankCapacityField.getText().toString()));
                        } else {
                            AppUtils.showCustomToast(activity, activity,
                                    activity.getString(R.string.invalid_tank_capacity_msg));
                            activity.tankCapacityField.setText("50");
                            AppUtils.setTankCapacity(otherActivity, Integer.parseInt(activity.tankCapacityField.getText().toString()));
                        }
                    } else {
                        // An empty field gets the same reset to 50 as a non-positive one.
                        AppUtils.showCustomToast(activity, activity,
                                activity.getString(R.string.invalid_tank_capacity_msg));
                        activity.tankCapacityField.setText("50");
                        AppUtils.setTankCapacity(otherActivity, Integer.parseInt(activity.tankCapacityField.getText().toString()));
                    }
                } else {
                    GenericCarSettingsActivity actv = GenericCarSettingsActivity.instance;
                }
                break;
        }
    }
}
