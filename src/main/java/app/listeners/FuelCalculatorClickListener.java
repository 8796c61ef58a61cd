/*
 * Handles button clicks on the fuel calculator screen, with one behaviour for each variant code.
 * Variant 0 hides the fill-ready button and starts a CloudSyncTask. Variant 1 opens the real-fill
 * screen with the current readings. Variants 2 and 3 move the actual fuel level slider down or up
 * by one. Variant 4 moves the partial fill slider down by one, and any other value moves it up by
 * one.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.selravik.mpsfuel.FuelCalculator;
import com.selravik.mpsfuel.R;
import com.selravik.mpsfuel.RealFuelFilledActivity;

public final class FuelCalculatorClickListener implements View.OnClickListener {
    public final FuelCalculator calculator;
    public final int variant;
    public FuelCalculatorClickListener(FuelCalculator calculator, int variant) {
        this.variant = variant;
        this.calculator = calculator;
    }
    @Override
    public final void onClick(View it) {
        switch (variant) {
            case 0:
                int calculatorState = FuelCalculator.stateCode;
                // The button is GONE before the task starts, so it cannot be clicked again while
                // the sync runs.
                calculator.findViewById(R.id.fuel_fill_ready_button).setVisibility(View.GONE);
                new CloudSyncTask(calculator).execute(new String[0]);
                break;
            case 1:
                calculatorState = FuelCalculator.stateCode;
                Intent tank_fuel_level_intent = new Intent(calculator, RealFuelFilledActivity.class);
                // Extras are passed as strings. The slider progress becomes text, and commas in
                // the amounts become dots, so "12,5" arrives as "12.5" and the receiving screen
                // gets a decimal point in any locale.
                tank_fuel_level_intent.putExtra("tank_level", String.valueOf(calculator.actualFuelLevelSlider.getProgress()));
                tank_fuel_level_intent.putExtra("gas_filled", calculator.gasAmount.replace(",","."));
                tank_fuel_level_intent.putExtra("eth_filled", calculator.ethanolAmount.replace(",","."));
                calculator.startActivity(tank_fuel_level_intent);
                break;
            case 2:
                calculatorState = FuelCalculator.stateCode;
                SeekBar actualFuelLevel = calculator.findViewById(R.id.ActualFuelLevelSlider);
                // SeekBar clamps setProgress to its range, so pressing minus at 0 leaves the
                // slider at 0 instead of going negative.
                actualFuelLevel.setProgress(actualFuelLevel.getProgress() - 1);
                break;
            case 3:
                calculatorState = FuelCalculator.stateCode;
                SeekBar actualFuelLevelPlus = calculator.findViewById(R.id.ActualFuelLevelSlider);
                actualFuelLevelPlus.setProgress(actualFuelLevelPlus.getProgress() + 1);
                break;
            case 4:
                calculatorState = FuelCalculator.stateCode;
                SeekBar fillLevel = calculator.findViewById(R.id.PartialFuelFillLevelSlider);
                fillLevel.setProgress(fillLevel.getProgress() - 1);
                break;
            default:
                calculatorState = FuelCalculator.stateCode;
                SeekBar fuelLevelSlider = calculator.findViewById(R.id.PartialFuelFillLevelSlider);
                fuelLevelSlider.setProgress(fuelLevelSlider.getProgress() + 1);
        }
    }
}
