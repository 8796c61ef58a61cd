/*
 * Applies a volume unit chosen in a spinner. The selected position is saved as measure_unit_value,
 * copied to AppUtils.measureUnit, and mapped to a unit label and volumeFactor. Mode 0 casts the
 * activities to FuelSettingsActivity and any other mode casts them to GenericCarSettingsActivity.
 * Both branches do the same work, so the activities passed in must match the mode or the casts
 * fail.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import com.selravik.mpsfuel.FuelSettingsActivity;
import com.selravik.mpsfuel.GenericCarSettingsActivity;
import com.selravik.mpsfuel.R;

public final class MeasureUnitSelectedListener implements AdapterView.OnItemSelectedListener {
    // Mode 0 = FuelSettingsActivity, any other mode = GenericCarSettingsActivity

    public final int mode;
    public final AppCompatActivity settingsActivity;
    public final AppCompatActivity context;

    public MeasureUnitSelectedListener(AppCompatActivity context, AppCompatActivity settingsActivity, int mode) {
        this.mode = mode;
        this.settingsActivity = settingsActivity;
        this.context = context;
    }

    private void ignoreSelection(AdapterView<?> parent) { }
    private void ignoreNothingSelected(AdapterView<?> parent) { }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A spinner also reports its initial selection when it is first laid out, so these writes
        // happen on screen load as well as on user picks.
        switch (mode) {
            case 0: // FuelSettingsActivity
                int selectedPos = parent.getSelectedItemPosition();
                AppUtils.saveStringPref((FuelSettingsActivity) settingsActivity, "measure_unit_value", String.valueOf(selectedPos));
                AppUtils.measureUnit = String.valueOf(selectedPos);
                // Position 0 means liters with a factor of 1.0; every other position means gallons
                // with 3.78541, the number of liters in one US gallon. FuelBurnInfoClickListener,
                // for example, shows volumeFactor times 100, which becomes 378.541 in gallons
                // mode.
                if (AppUtils.measureUnit.equals("0")) {
                    AppUtils.volumeUnitLabel = ((FuelSettingsActivity) context).getString(R.string.liters_text);
                    AppUtils.volumeFactor = 1.0d;
                } else {
                    AppUtils.volumeUnitLabel = ((FuelSettingsActivity) context).getString(R.string.gallons_text);
                    AppUtils.volumeFactor = 3.78541d;
                }
                break;
            default: // GenericCarSettingsActivity
                int selectedPos2 = parent.getSelectedItemPosition();
                AppUtils.saveStringPref((GenericCarSettingsActivity) settingsActivity, "measure_unit_value", String.valueOf(selectedPos2));
                AppUtils.measureUnit = String.valueOf(selectedPos2);
                if (AppUtils.measureUnit.equals("0")) {
                    AppUtils.volumeUnitLabel = ((GenericCarSettingsActivity) context).getString(R.string.liters_text);
                    AppUtils.volumeFactor = 1.0d;
                } else {
                    AppUtils.volumeUnitLabel = ((GenericCarSettingsActivity) context).getString(R.string.gallons_text);
                    AppUtils.volumeFactor = 3.78541d;
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
}
