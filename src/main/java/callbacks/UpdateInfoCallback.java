/*
 * Receives the Play update information for FuelCalculator. Only when an update is available does
 * it prepare the given button as the download entry point; otherwise the button is left as it was.
 */
package callbacks;

import android.view.View;
import android.widget.Button;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.selravik.mpsfuel.FuelCalculator;
import com.selravik.mpsfuel.R;

import app.listeners.AppUtils;
import app.listeners.FuelCalculatorClickListener;

/**
 * Kind 5: the update check's answer. The check is done for this run of the app; when a newer version
 * exists, AppUtils.emptyText names its file in the server's apks/ folder and the update button shows,
 * starting that download (FuelCalculatorClickListener variant 0).
 */
public final class UpdateInfoCallback implements OnSuccessListener<AppUpdateInfo> {
    public final FuelCalculator calculator;
    public final int kind;
    public final Button updateButton;

    public UpdateInfoCallback(FuelCalculator calculator, int kind, Button updateButton) {
        this.calculator = calculator;
        this.kind = kind;
        this.updateButton = updateButton;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        // This is set before the availability test, so it becomes true whether or not a newer
        // version exists.
        AppUtils.updateCheckDone = true;
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            // For example, version code 42 gives "<package name>_42.apk", the name that the
            // download started by the button uses.
            AppUtils.emptyText = calculator.getPackageName() + "_" + info.availableVersionCode() + ".apk";
            // The version code fills the format argument of the button text.
            updateButton.setText(calculator.getString(R.string.update_available_msg, info.availableVersionCode()));
            updateButton.setOnClickListener(new FuelCalculatorClickListener(calculator, 0));
            updateButton.setVisibility(View.VISIBLE);
        }
    }
}
