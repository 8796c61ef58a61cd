/*
 * Applies a vehicle chosen in a spinner: it saves the position, sets the tank capacity from it,
 * shows the extra row only for position 3 and may restore the banner.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TableRow;

import com.selravik.mpsfuel.MPSCarSettingsActivity;

import preference.PreferenceHelper;

public final class VehicleSelectedListener implements AdapterView.OnItemSelectedListener {
    public final MPSCarSettingsActivity activity;
    public final TableRow row;
    public final ImageView banner;

    public VehicleSelectedListener(MPSCarSettingsActivity activity, TableRow row, ImageView banner) {
        this.activity = activity;
        this.row = row;
        this.banner = banner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        int selectedPos = parent.getSelectedItemPosition();
        SharedPreferences prefs = PreferenceHelper.getPreferences(activity);
        // The old selection is read before it is overwritten; reading it after the save would
        // always return the new position. The key must already hold a number for parseInt to
        // succeed.
        int prevVehicle = Integer.parseInt(prefs.getString("selected_vehicle_value", null));
        AppUtils.saveStringPref(activity, "selected_vehicle_value", String.valueOf(selectedPos));
        AppUtils.setTankCapacity(activity, selectedPos);
        // For example, moving from 3 to 1 hides the row and restores the banner, while moving from
        // 2 to 1 hides the row and leaves the banner untouched.
        if (selectedPos == 3) {
            row.setVisibility(View.VISIBLE);
        } else {
            row.setVisibility(View.GONE);
        }
        // Leaving position 3 for any lower position puts back the "mps" banner image and saves it.
        if (selectedPos < 3 && prevVehicle == 3) {
            AppUtils.setBannerImage("mps", banner);
            AppUtils.saveStringPref(activity, "selected_vehicle_banner", "mps");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
}
