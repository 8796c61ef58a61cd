/*
 * Keeps the distance unit in step with the spinner on either car screen. Each selection is saved
 * as a preference and then copied into AppUtils' distance fields, where other code reads the label
 * and the conversion factor.
 */
package common;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.AppUtils;

import com.selravik.mpsfuel.R;

/**
 * Distance unit spinner of both car screens: mode 1 = GenericCarSettingsActivity, 2 =
 * MPSCarSettingsActivity. Position 0 means kilometers (factor 1), any other position miles
 * (0.621371 miles per kilometer).
 */
public final class DistanceUnitSelectedListener implements AdapterView.OnItemSelectedListener {

    public final int mode;
    public final AppCompatActivity activity;

    public DistanceUnitSelectedListener(int mode, AppCompatActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Like the measure unit, the position is read from the spinner and saved as a string.
        int selectedPos = parent.getSelectedItemPosition();
        // The preference is written before the static fields change, so the saved value and the
        // in-memory value agree after every selection.
        AppUtils.saveStringPref(activity, "distance_unit_value", String.valueOf(selectedPos));
        AppUtils.distanceUnit = String.valueOf(selectedPos);
        // Any position other than 0 selects miles. For example, with position 1 a distance of 100
        // km shows as 62.1371 miles.
        if (AppUtils.distanceUnit.equals("0")) {
            AppUtils.distanceUnitLabel = activity.getString(R.string.kilometers_text);
            AppUtils.distanceFactor = 1;
        } else {
            AppUtils.distanceUnitLabel = activity.getString(R.string.miles_text);
            AppUtils.distanceFactor = 0.621371;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
}
