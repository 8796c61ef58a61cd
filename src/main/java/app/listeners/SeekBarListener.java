/*
 * Reacts to the two sliders on the FuelCalculator screen by writing directly into that activity's
 * public fields and views. Every change recomputes the fuel quantities through
 * FuelCalculator.updateFuelQuantity. The ethanol slider also saves its percentage under a key for
 * the current season, and releasing that slider shows a single toast.
 */
package app.listeners;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.SeekBarPreference;

import com.selravik.mpsfuel.FuelCalculator;
import com.selravik.mpsfuel.R;

import java.util.Objects;

// mode 0: ethanol mix slider, mode 1: partial fill slider
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final int mode;
    /**
     * The FuelCalculator whose fields and views both modes change.
     */
    public final Object target;

    public SeekBarListener(int mode, Object arg) {
        this.mode = mode;
        target = arg;
    }
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0 -> {
                FuelCalculator instance = (FuelCalculator) target;
                instance.ethanolMix = String.valueOf(progress);
                // The stored "actual_fuel_level_value" must parse as a double; otherwise the
                // exception escapes the listener.
                double standardConsumptionValue = Double.parseDouble(AppUtils.getStringSetting(instance.getApplicationContext(), "actual_fuel_level_value"));
                instance.updateFuelQuantity(instance.gasAddValue, instance.ethanolAddValue, standardConsumptionValue);
                // Shows the percentage, such as ": 40%".
                instance.ethanolMixValue.setText(String.format(": %d%%", progress));
                // Each season code in AppUtils.currentSeason has its own preference key. Any other
                // value updates the screen but saves nothing.
                if (Objects.equals(AppUtils.currentSeason, "C")) {
                    AppUtils.saveStringPref(instance.getApplicationContext(), "ethanol_cold_season_ethanol_mix", String.valueOf(progress));
                } else if (Objects.equals(AppUtils.currentSeason, "H")) {
                    AppUtils.saveStringPref(instance.getApplicationContext(), "ethanol_hot_season_ethanol_mix", String.valueOf(progress));
                } else if (Objects.equals(AppUtils.currentSeason, "I")) {
                    AppUtils.saveStringPref(instance.getApplicationContext(), "ethanol_int_season_ethanol_mix", String.valueOf(progress));
                }
            }
            case 1 -> {
                FuelCalculator instance = (FuelCalculator) target;
                // Recomputes the level after the partial fill. For example, with max 50, progress
                // 20, current level 10 and tank capacity 60: addable is 30, new quantity 40, the
                // remainder 20, and 60 - 20 = 40 is passed on.
                final double addableLevel = instance.partialFuelFillLevelSlider.getMax() - instance.partialFuelFillLevelSlider.getProgress();
                final double newFuelQuantityValue = addableLevel + instance.actualFuelLevelSlider.getProgress();
                final double percentCarTankValue = AppUtils.tankCapacity - newFuelQuantityValue;
                instance.updateFuelQuantity(instance.gasAddValue, instance.ethanolAddValue, AppUtils.tankCapacity - percentCarTankValue);
                // Below the maximum, the label names the amount to add in
                // AppUtils.volumeUnitLabel; at the maximum it shows the fill-up text.
                if (instance.partialFuelFillLevelSlider.getProgress() < instance.partialFuelFillLevelSlider.getMax()) {
                    instance.partialFillLevelShowText.setText(instance.getString(R.string.add_only_text) + " " + instance.partialFuelFillLevelSlider.getProgress() + " " + AppUtils.volumeUnitLabel);
                } else {
                    instance.partialFillLevelShowText.setText(instance.getString(R.string.fill_up_the_tank_text));
                }
            }
            default -> {
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0, 1 -> {
                // Do nothing
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0 -> {
                FuelCalculator instance = (FuelCalculator) target;
                // Runs only when the thumb is released, so one drag gives a single toast even
                // though every step saved the preference. "[1]" in the message is replaced with
                // AppUtils.ethanolLabel.
                AppUtils.showCustomToast(instance.activeInstance, instance.getApplicationContext(), instance.getString(R.string.ethanol_changed_for_season).replace("[1]", AppUtils.ethanolLabel));
            }
            case 1 -> {
            }
            default -> {
            }
        }
    }

    private void noOpSeekBarC(SeekBar seekBar){/* This method is intentionally left empty. */};
    private void noOpSeekBarB(SeekBar seekBar){/* This method is intentionally left empty. */};
    private void noOpSeekBarA(SeekBar seekBar){/* This method is intentionally left empty. */};
}
