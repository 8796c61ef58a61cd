package app.listeners;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.SeekBarPreference;

import com.selravik.mpsfuel.FuelCalculator;
import com.selravik.mpsfuel.R;

import java.util.Objects;

// mode 0: ethanol mix slider, mode 1: partial fill slider, any other mode: a SeekBarPreference
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final int mode;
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
                double standardConsumptionValue = Double.parseDouble(AppUtils.getStringSetting(instance.getApplicationContext(), "actual_fuel_level_value"));
                instance.updateFuelQuantity(instance.gasAddValue, instance.ethanolAddValue, standardConsumptionValue);
                instance.currentEthanolValue.setText(String.format(": %d%%", progress));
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
                final double addableLevel = instance.partialFillSlider.getMax() - instance.partialFillSlider.getProgress();
                final double newFuelQuantityValue = addableLevel + instance.actualFuelLevelSlider.getProgress();
                final double percentCarTankValue = AppUtils.tankCapacity - newFuelQuantityValue;
                instance.updateFuelQuantity(instance.gasAddValue, instance.ethanolAddValue, AppUtils.tankCapacity - percentCarTankValue);
                if (instance.partialFillSlider.getProgress() < instance.partialFillSlider.getMax()) {
                    instance.partialFillLevelText.setText(instance.getString(R.string.add_only_text) + " " + instance.partialFillSlider.getProgress() + " " + AppUtils.volumeUnitLabel);
                } else {
                    instance.partialFillLevelText.setText(instance.getString(R.string.fill_up_the_tank_text));
                }
            }
            default -> {
                SeekBarPreference preference = (SeekBarPreference) target;
                if (fromUser && (preference.j0 || !preference.e0)) {
                    int min = preference.b0;
                    int value = seekBar.getProgress() + min;
                    if (value != preference.a0) {
                        preference.y(value, false);
                    }
                } else {
                    int value = progress + preference.b0;
                    TextView valueText = preference.g0;
                    if (valueText != null) {
                        valueText.setText(String.valueOf(value));
                    }
                }
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0, 1 -> {
                // Do nothing
            }
            default -> ((SeekBarPreference) target).e0 = true;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0 -> {
                FuelCalculator instance = (FuelCalculator) target;
                AppUtils.showCustomToast(instance.activeInstance, instance.getApplicationContext(), instance.getString(R.string.ethanol_changed_for_season).replace("[1]", AppUtils.ethanolLabel));
            }
            case 1 -> {
            }
            default -> {
                SeekBarPreference preference = (SeekBarPreference) target;
                preference.e0 = false;
                int min = preference.b0;
                if (seekBar.getProgress() + min != preference.a0) {
                    int value = seekBar.getProgress() + min;
                    if (value != preference.a0) {
                        preference.y(value, false);
                    }
                }
            }
        }
    }

    private void noOpSeekBarC(SeekBar seekBar){/* This method is intentionally left empty. */};
    private void noOpSeekBarB(SeekBar seekBar){/* This method is intentionally left empty. */};
    private void noOpSeekBarA(SeekBar seekBar){/* This method is intentionally left empty. */};
}
