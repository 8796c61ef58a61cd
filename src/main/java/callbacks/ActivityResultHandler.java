/*
 * Serves as the one callback for the screens FuelCalculator launches: it ignores both the result
 * and its own variant and always restarts the calculator.
 */
package callbacks;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.selravik.mpsfuel.FuelCalculator;

/**
 * Result of a screen the calculator launched. The settings screens return 101 (app), 102 (vehicle),
 * 103 (fuels), 104 (seasons), 105 (fuel log) and 106 (generic car); back on the fuel screen finishes
 * before it sets 103, so on a device that one arrives as RESULT_CANCELED. Whatever the result, the
 * calculator starts afresh (not recreate(): restoring the old sliders would save their old values over
 * the new settings): its onCreate opens the next first-run step still missing, or shows the main screen
 * with the new settings.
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
        // The new calculator is started before the old one finishes, so the fresh instance is
        // already on its way when the current one closes.
        calculator.startActivity(new Intent(calculator, FuelCalculator.class));
        calculator.finish();
    }
}
