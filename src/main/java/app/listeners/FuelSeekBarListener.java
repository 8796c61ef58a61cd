/*
 * Reacts to seek bar moves on two screens. The FuelSettingsActivity constructor takes a mode from
 * 0 to 7. On user moves only, each of those modes shows the percent in the given TextView and
 * saves it under its own preference key; modes 0 and 1 also update the current and target mix in
 * AppUtils. The FuelCalculator constructor fixes mode 8, which acts on every change, user or
 * programmatic. It redraws the fuel level, recomputes the quantity and saves the level, and in the
 * full version it also resizes the partial-fill slider.
 */
package app.listeners;

import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selravik.mpsfuel.FuelCalculator;
import com.selravik.mpsfuel.FuelSettingsActivity;
import com.selravik.mpsfuel.R;

public final class FuelSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    // Modes 0-7 save ethanol mix settings; any other mode drives the fuel level slider of FuelCalculator

    public final int mode;
    public final AppCompatActivity activity;
    /**
     * Typed as KeyEvent.Callback because it holds either a TextView or the FuelCalculator itself,
     * and both implement that interface.
     */
    public final KeyEvent.Callback view;

    public FuelSeekBarListener(FuelCalculator activity, FuelCalculator view) {
        this.mode = 8;  // fuel level mode
        this.activity = activity;
        this.view = view;
    }

    /**
     * The mode must be 0 to 7 here: any other value reaches the fuel level branch, which casts
     * this FuelSettingsActivity to FuelCalculator and fails.
     */
    public FuelSeekBarListener(TextView showPercent, FuelSettingsActivity activity, int mode) {
        this.mode = mode;
        this.view = showPercent;
        this.activity = activity;
    }

    private void noopSeekA(SeekBar sb) { }
    private void noopSeekB(SeekBar sb) { }
    private void noopSeekC(SeekBar sb) { }
    private void noopSeekD(SeekBar sb) { }
    private void noopSeekE(SeekBar sb) { }
    private void noopSeekF(SeekBar sb) { }
    private void noopSeekG(SeekBar sb) { }
    private void noopSeekH(SeekBar sb) { }
    private void noopSeekI(SeekBar sb) { }
    private void noopSeekJ(SeekBar sb) { }
    private void noopSeekK(SeekBar sb) { }
    private void noopSeekL(SeekBar sb) { }
    private void noopSeekM(SeekBar sb) { }
    private void noopSeekN(SeekBar sb) { }
    private void noopSeekO(SeekBar sb) { }
    private void noopSeekP(SeekBar sb) { }
    private void noopSeekQ(SeekBar sb) { }
    private void noopSeekR(SeekBar sb) { }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0: // Current ethanol mix
                // Changes made by code, such as setting the bar's initial position, report
                // fromUser false and are skipped, so opening the screen does not rewrite the saved
                // value.
                if (fromUser) {
                    FuelSettingsActivity.setPercentText((TextView) view, progress);
                    AppUtils.saveStringPref(activity, "car_current_ethanol_mix", String.valueOf(progress));
                    AppUtils.currentEthanolMix = String.valueOf(progress);
                }
                break;
            case 1: // Target ethanol mix
                if (fromUser) {
                    FuelSettingsActivity.setPercentText((TextView) view, progress);
                    AppUtils.saveStringPref(activity, "car_target_ethanol_mix", String.valueOf(progress));
                    AppUtils.targetEthanolMix = String.valueOf(progress);
                }
                break;
            case 2: // Cold season gas
                // Modes 2 to 7 save only the preference and leave the AppUtils fields alone.
                if (fromUser) {
                    FuelSettingsActivity.setPercentText((TextView) view, progress);
                    AppUtils.saveStringPref(activity, "gas_cold_season_ethanol_mix", String.valueOf(progress));
                }
                break;
            case 3: // Cold season ethanol
                if (fromUser) {
                    FuelSettingsActivity.setPercentText((TextView) view, progress);
                    AppUtils.saveStringPref(activity, "ethanol_cold_season_ethanol_mix", String.valueOf(progress));
                }
                break;
            case 4: // Hot season gas
                if (fromUser) {
                    FuelSettingsActivity.setPercentText((TextView) view, progress);
                    AppUtils.saveStringPref(activity, "gas_hot_season_ethanol_mix", String.valueOf(progress));
                }
                break;
            case 5: // Hot season ethanol
                if (fromUser) {
                    FuelSettingsActivity.setPercentText((TextView) view, progress);
                    AppUtils.saveStringPref(activity, "ethanol_hot_season_ethanol_mix", String.valueOf(progress));
                }
                break;
            case 6: // Int season gas
                if (fromUser) {
                    FuelSettingsActivity.setPercentText((TextView) view, progress);
                    AppUtils.saveStringPref(activity, "gas_int_season_ethanol_mix", String.valueOf(progress));
                }
                break;
            case 7: // Int season ethanol
                if (fromUser) {
                    FuelSettingsActivity.setPercentText((TextView) view, progress);
                    AppUtils.saveStringPref(activity, "ethanol_int_season_ethanol_mix", String.valueOf(progress));
                }
                break;
            default: // Actual fuel level
                // There is no fromUser check here: moving this slider in code also saves
                // actual_fuel_level_value and reruns the quantity update.
                FuelCalculator calc = (FuelCalculator) activity;
                FuelCalculator.showFuelLevel(calc.actualFuelLevelShowText, calc.actualFuelLevelPercentShowText, (double) progress);
                calc.updateFuelQuantity(calc.gasAddValue, calc.ethanolAddValue, (double) progress);
                // The FuelCalculator held in view is the preferences context for the saved level.
                AppUtils.saveStringPref((FuelCalculator) view, "actual_fuel_level_value", String.valueOf(progress));
                if (AppUtils.fullVersion) {
                    // The partial fill cannot exceed the room left in the tank: e.g. capacity 60
                    // and level 20 give a maximum of 40, and the slider is then set to that
                    // maximum.
                    calc.partialFuelFillLevelSlider.setMax(AppUtils.tankCapacity - calc.actualFuelLevelSlider.getProgress());
                    calc.partialFuelFillLevelSlider.setProgress(calc.partialFuelFillLevelSlider.getMax());
                    // Below the maximum the label reads the add-only text with the amount in the
                    // current volume unit; at the maximum it shows the fill-up text.
                    if (calc.partialFuelFillLevelSlider.getProgress() < calc.partialFuelFillLevelSlider.getMax()) {
                        calc.partialFillLevelShowText.setText(
                                String.format("%s %d %s", calc.getString(R.string.add_only_text),
                                        calc.partialFuelFillLevelSlider.getProgress(), AppUtils.volumeUnitLabel));
                    } else {
                        calc.partialFillLevelShowText.setText(calc.getString(R.string.fill_up_the_tank_text));
                    }
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }
}
