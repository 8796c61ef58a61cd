/*
 * Saves and shows a banner choice when a banner view is clicked. The mode fixed at construction
 * picks one of three banner keys. That key is saved under selected_vehicle_banner in preferences
 * and then applied to the given image view. VehicleSelectedListener writes the same preference
 * key, so whichever of the two runs last decides the saved banner.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;

import com.selravik.mpsfuel.MPSCarSettingsActivity;

public final class BannerClickListener implements View.OnClickListener {
    // Mode 0 = "mps", Mode 1 = "mazdaspeed", any other mode = "cx7" banner

    public final int mode;
    public final MPSCarSettingsActivity activity;
    public final ImageView banner;

    public BannerClickListener(MPSCarSettingsActivity activity, ImageView banner, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        // Modes 0 and 1 each have their own key; every other value, negative ones included, falls
        // to the third key.
        switch (mode) {
            case 0:
                MPSCarSettingsActivity act = MPSCarSettingsActivity.instance;
                AppUtils.saveStringPref(activity, "selected_vehicle_banner", "mps");
                AppUtils.setBannerImage("mps", banner);
                break;
            case 1:
                act = MPSCarSettingsActivity.instance;
                AppUtils.saveStringPref(activity, "selected_vehicle_banner", "mazdaspeed");
                AppUtils.setBannerImage("mazdaspeed", banner);
                break;
            default:
                act = MPSCarSettingsActivity.instance;
                AppUtils.saveStringPref(activity, "selected_vehicle_banner", "cx7");
                AppUtils.setBannerImage("cx7", banner);
                break;
        }
    }
}
