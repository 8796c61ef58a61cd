/*
 * Closes a dialog when one of its buttons is pressed, and the variant code given at construction
 * decides how. Variant 4 cancels the dialog, variant 1 leaves it open, and variants 0, 2, 3, 5 and
 * any other value dismiss it.
 */
package app.listeners;

import android.content.DialogInterface;

import com.selravik.mpsfuel.AppSettingsActivity;
import com.selravik.mpsfuel.FuelCalculator;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public final int variant;
    public DismissDialogClickListener(int variant) {
        this.variant = variant;
    }
    private final void handleDismiss(DialogInterface dialog, int which) {
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (variant) {
            case 0:
                AppSettingsActivity settingsRef = AppSettingsActivity.instance;
                dialog.dismiss();
                break;
            case 1:
                break;
            case 2:
                dialog.dismiss();
                break;
            case 3:
                dialog.dismiss();
                break;
            case 4:
                int calculatorState = FuelCalculator.stateCode;
                // Unlike dismiss, cancel first fires any cancel listener set on the dialog and
                // then closes it.
                dialog.cancel();
                break;
            case 5:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
        }
    }
}
