package callbacks;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.selravik.mpsfuel.FuelCalculator;

/**
 * Result of a screen the calculator launched. The settings screens return 101 (app), 102 (vehicle),
 * 103 (fuels), 104 (seasons), 105 (fuel log) and 106 (generic car). The calculator is then recreated:
 * its onCreate opens the next first-run step still missing, or shows the main screen with the new
 * settings.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final int variant;
    public final FuelCalculator calculator;

    public ActivityResultHandler(int variant, FuelCalculator calculator) {
        this.variant = variant;
        this.calculator = calculator;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() >= 101 && result.getResultCode() <= 106) {
            calculator.recreate();
        }
    }
}
