/*
 * Screen where the user edits the display names of the two fuels, the ethanol percentage of each
 * fuel for cold, hot and intermediate seasons, the car's current and target ethanol mix, and the
 * fuel measure unit. onCreate reads each stored value from shared preferences, writes defaults
 * back where a key is missing, and pushes the values into the seekbars, labels and spinner. Only
 * after that does it attach the listeners, each with a numeric code that differs per control.
 * loadEthanolMix is the shared read-or-default step for every percentage. Both back and the home
 * button end in AppUtils.finishToCalculator with code 103, passing firstLaunch from the launching
 * intent.
 */
package com.selravik.mpsfuel;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import preference.PreferenceHelper;

import app.listeners.RestoreOrSettingsClickListener;
import app.listeners.FuelSeekBarListener;
import app.listeners.MeasureUnitSelectedListener;
import app.listeners.FuelNameTextWatcher;
import app.listeners.AppUtils;

import java.text.MessageFormat;

/**
 * The public static instance is assigned in onCreate and is not reset anywhere in this class.
 * firstLaunch is false when the intent carries no "firstlaunch" extra.
 */
public class FuelSettingsActivity extends AppCompatActivity {

    // Instance
    public static FuelSettingsActivity instance;

    // Activity
    public Boolean firstLaunch;

    // Measure Unit format
    public String[] measureUnits;


    /**
     * ********************************* Activity overrides *********************************
     */

    @Override
    public final void onBackPressed() {
        // Default back handling runs first, then finishToCalculator gets the same arguments the
        // home button passes, so both exits differ only by this super call.
        super.onBackPressed();

        AppUtils.finishToCalculator(FuelSettingsActivity.this, FuelSettingsActivity.this, firstLaunch, 103);
    }

    /**
     * Every control is filled from preferences before any listener is attached. If listeners came
     * first, the restoring calls to setProgress and setSelection would reach them just as a user
     * change does.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Show activity's layout
        setContentView(R.layout.activity_fuel_settings);

        // Set instance
        instance = this;

        // First launch
        firstLaunch = getIntent().getBooleanExtra("firstlaunch", false);

        // Show back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Banner image
        ImageView banner = findViewById(R.id.app_logo_fuel_settings);

        // Load banner
        String savedVehicle = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("selected_vehicle_banner", null);
        // When no banner key is stored, "mps" is both persisted and shown.
        // GenericCarSettingsActivity writes "generic" to the same key, so whichever screen runs
        // first with an empty key sets the stored default.
        if (savedVehicle == null) {
            savedVehicle = "mps";
            AppUtils.saveStringPref(FuelSettingsActivity.this, "selected_vehicle_banner", savedVehicle);
        }
        AppUtils.setBannerImage(savedVehicle, banner);

        // Select your fuel settings
        AppUtils.showCustomToast(FuelSettingsActivity.this, FuelSettingsActivity.this, getResources().getString(R.string.select_your_fuel_settings_msg));

        // GasName
        TextView textviewGasName = findViewById(R.id.GasName_value);

        // Check gas name, if there is no gas name set it yet
        if (textviewGasName.getText() == null) {
            // Put default value
            AppUtils.saveStringPref(FuelSettingsActivity.this, "gas_name", AppUtils.gasLabel);
        }

        // Get the current value
        String gas_name = AppUtils.gasLabel;

        // Set text value of GasName
        textviewGasName.setText(gas_name);
        // By here the field shows AppUtils.gasLabel, not a value read from "gas_name"; the null
        // check above only decides whether that label is also written to preferences.
        textviewGasName.setKeyListener(DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890 "));
        textviewGasName.setInputType(InputType.TYPE_CLASS_TEXT);

        // EthanolName
        TextView textviewEthanolName = findViewById(R.id.EthanolName_value);

        // Check ethanol name, if there is no ethanol name set it yet
        if (textviewEthanolName.getText() == null) {
            // Put default value
            AppUtils.saveStringPref(FuelSettingsActivity.this, "ethanol_name", AppUtils.ethanolLabel);
        }

        // Get the current value
        String ethanol_name = AppUtils.ethanolLabel;

        // Set text value of EthanolName
        textviewEthanolName.setText(ethanol_name);
        // The ethanol name follows the gas name pattern: its text comes from
        // AppUtils.ethanolLabel, and "ethanol_name" is written only in the branch above.
        textviewEthanolName.setKeyListener(DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890 "));
        textviewEthanolName.setInputType(InputType.TYPE_CLASS_TEXT);

        // fuel Ethanol Content Coldseason
        SeekBar fuelcontentGasPercentSlider_coldseason = findViewById(R.id.GasEthanolPercentSlider_coldseason);
        SeekBar fuelcontentE85PercentSlider_coldseason = findViewById(R.id.E85EthanolPercentSlider_coldseason);
        TextView fuelcontentGasPercentValueText_coldseason = findViewById(R.id.GasEthanolPercentValueText_coldseason);
        TextView fuelcontentGasPercentText_coldseason = findViewById(R.id.GasEthanolPercentText_coldseason);
        TextView fuelcontentE85PercentValueText_coldseason = findViewById(R.id.E85EthanolPercentValueText_coldseason);
        TextView fuelcontentE85PercentText_coldseason = findViewById(R.id.E85EthanolPercentText_coldseason);

        // fuel Ethanol Content Hotseason
        SeekBar fuelcontentGasPercentSlider_hotseason = findViewById(R.id.GasEthanolPercentSlider_hotseason);
        SeekBar fuelcontentE85PercentSlider_hotseason = findViewById(R.id.E85EthanolPercentSlider_hotseason);
        TextView fuelcontentGasPercentValueText_hotseason = findViewById(R.id.GasEthanolPercentValueText_hotseason);
        TextView fuelcontentGasPercentText_hotseason = findViewById(R.id.GasEthanolPercentText_hotseason);
        TextView fuelcontentE85PercentValueText_hotseason = findViewById(R.id.E85EthanolPercentValueText_hotseason);
        TextView fuelcontentE85PercentText_hotseason = findViewById(R.id.E85EthanolPercentText_hotseason);

        // fuel Ethanol Content Intermediateseason
        SeekBar fuelcontentGasPercentSlider_intermediateseason = findViewById(R.id.GasEthanolPercentSlider_intermediateseason);
        SeekBar fuelcontentE85PercentSlider_intermediateseason = findViewById(R.id.E85EthanolPercentSlider_intermediateseason);
        TextView fuelcontentGasPercentValueText_intermediateseason = findViewById(R.id.GasEthanolPercentValueText_intermediateseason);
        TextView fuelcontentGasPercentText_intermediateseason = findViewById(R.id.GasEthanolPercentText_intermediateseason);
        TextView fuelcontentE85PercentValueText_intermediateseason = findViewById(R.id.E85EthanolPercentValueText_intermediateseason);
        TextView fuelcontentE85PercentText_intermediateseason = findViewById(R.id.E85EthanolPercentText_intermediateseason);

        // Current & Target ethanol mix percents
        SeekBar fuelCurrentMixPercentSlider = findViewById(R.id.CurrentMixPercentSlider);
        TextView fuelCurrentMixPercentText = findViewById(R.id.CurrentMixPercentValueText);
        SeekBar fuelTargetMixPercentSlider = findViewById(R.id.TargetMixPercentSlider);
        TextView fuelTargetMixPercentText = findViewById(R.id.TargetMixPercentValueText);

        // Restore ethanol content settings

        // Get ethanol content values per seasons
        String ethanolContent_coldseason_gas_set = loadEthanolMix(FuelSettingsActivity.this, "gas_cold_season_ethanol_mix", "G", fuelcontentGasPercentValueText_coldseason);
        // loadEthanolMix already sets the percent text and saves a default when the key is empty.
        // It returns null only for a fuel type other than "G" or "E" with nothing saved. The
        // second call inside parseInt reads the same key again and rewrites the same text.
        if (ethanolContent_coldseason_gas_set != null) {
            // Integer.parseInt needs a whole-number string, so a saved "12.5" would throw
            // NumberFormatException and stop onCreate. Example: nothing saved gives "5" saved,
            // text "5%" and slider at 5.
            fuelcontentGasPercentSlider_coldseason.setProgress(Integer.parseInt(loadEthanolMix(FuelSettingsActivity.this, "gas_cold_season_ethanol_mix", "G", fuelcontentGasPercentValueText_coldseason)));
        }

        String ethanolContent_coldseason_E_set = loadEthanolMix(FuelSettingsActivity.this, "ethanol_cold_season_ethanol_mix", "E", fuelcontentE85PercentValueText_coldseason);
        if (ethanolContent_coldseason_E_set != null) {
            // E85 sliders use fuel type "E", so an empty key defaults to "85" and the slider
            // starts at 85.
            fuelcontentE85PercentSlider_coldseason.setProgress(Integer.parseInt(loadEthanolMix(FuelSettingsActivity.this, "ethanol_cold_season_ethanol_mix", "E", fuelcontentE85PercentValueText_coldseason)));
        }

        // The hot and intermediate seasons repeat the cold-season pattern with their own keys;
        // each gas key defaults to 5 and each ethanol key to 85.
        String ethanolContent_hotseason_gas_set = loadEthanolMix(FuelSettingsActivity.this, "gas_hot_season_ethanol_mix", "G", fuelcontentGasPercentValueText_hotseason);
        if (ethanolContent_hotseason_gas_set != null) {
            fuelcontentGasPercentSlider_hotseason.setProgress(Integer.parseInt(loadEthanolMix(FuelSettingsActivity.this, "gas_hot_season_ethanol_mix", "G", fuelcontentGasPercentValueText_hotseason)));
        }

        String ethanolContent_hotseason_E_set = loadEthanolMix(FuelSettingsActivity.this, "ethanol_hot_season_ethanol_mix", "E", fuelcontentE85PercentValueText_hotseason);
        if (ethanolContent_hotseason_E_set != null) {
            fuelcontentE85PercentSlider_hotseason.setProgress(Integer.parseInt(loadEthanolMix(FuelSettingsActivity.this, "ethanol_hot_season_ethanol_mix", "E", fuelcontentE85PercentValueText_hotseason)));
        }

        String ethanolContent_intermediateseason_gas_set = loadEthanolMix(FuelSettingsActivity.this, "gas_int_season_ethanol_mix", "G", fuelcontentGasPercentValueText_intermediateseason);
        if (ethanolContent_intermediateseason_gas_set != null) {
            fuelcontentGasPercentSlider_intermediateseason.setProgress(Integer.parseInt(loadEthanolMix(FuelSettingsActivity.this, "gas_int_season_ethanol_mix", "G", fuelcontentGasPercentValueText_intermediateseason)));
        }

        String ethanolContent_intermediateseason_E_set = loadEthanolMix(FuelSettingsActivity.this, "ethanol_int_season_ethanol_mix", "E", fuelcontentE85PercentValueText_intermediateseason);
        if (ethanolContent_intermediateseason_E_set != null) {
            fuelcontentE85PercentSlider_intermediateseason.setProgress(Integer.parseInt(loadEthanolMix(FuelSettingsActivity.this, "ethanol_int_season_ethanol_mix", "E", fuelcontentE85PercentValueText_intermediateseason)));
        }

        // Current & Target ethanol mix percents
        String ethanolCurrentMix = loadEthanolMix(FuelSettingsActivity.this, "car_current_ethanol_mix", "G", fuelCurrentMixPercentText);
        // Current and target mixes are read as type "G", so both default to 5 percent rather than
        // 85.
        if (ethanolCurrentMix != null) {
            fuelCurrentMixPercentSlider.setProgress(Integer.parseInt(loadEthanolMix(FuelSettingsActivity.this, "car_current_ethanol_mix", "G", fuelCurrentMixPercentText)));
        }

        String ethanolTargetMix = loadEthanolMix(FuelSettingsActivity.this, "car_target_ethanol_mix", "G", fuelTargetMixPercentText);
        if (ethanolTargetMix != null) {
            fuelTargetMixPercentSlider.setProgress(Integer.parseInt(loadEthanolMix(FuelSettingsActivity.this, "car_target_ethanol_mix", "G", fuelTargetMixPercentText)));
        }

        // Fuel ethanol content labels
        fuelcontentGasPercentText_coldseason.setText(MessageFormat.format("{0}: {1}: ", AppUtils.gasLabel, getString(R.string.fuel_ethanol_content_text)));
        // MessageFormat puts the fuel label in {0} and the content string in {1}; for example
        // "Gas" and "Ethanol content" give "Gas: Ethanol content: ". The name text watchers later
        // receive these same label views.
        fuelcontentGasPercentText_hotseason.setText(MessageFormat.format("{0}: {1}: ", AppUtils.gasLabel, getString(R.string.fuel_ethanol_content_text)));
        fuelcontentGasPercentText_intermediateseason.setText(MessageFormat.format("{0}: {1}: ", AppUtils.gasLabel, getString(R.string.fuel_ethanol_content_text)));
        // The ethanol-side labels apply the same pattern with AppUtils.ethanolLabel.
        fuelcontentE85PercentText_coldseason.setText(MessageFormat.format("{0}: {1}: ", AppUtils.ethanolLabel, getString(R.string.fuel_ethanol_content_text)));
        fuelcontentE85PercentText_hotseason.setText(MessageFormat.format("{0}: {1}: ", AppUtils.ethanolLabel, getString(R.string.fuel_ethanol_content_text)));
        fuelcontentE85PercentText_intermediateseason.setText(MessageFormat.format("{0}: {1}: ", AppUtils.ethanolLabel, getString(R.string.fuel_ethanol_content_text)));

        // Measure Unit format section
        measureUnits = getResources().getStringArray(R.array.fuel_measure_units);
        // The spinner lists R.array.fuel_measure_units in array order, so a stored position maps
        // straight to one entry.
        Spinner mpsMeasureUnit = findViewById(R.id.select_fuel_measure_unit_spinner);
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, measureUnits);
        mpsMeasureUnit.setAdapter(adapter3);

        // "measure_unit_value" holds the spinner position as a string. GenericCarSettingsActivity
        // restores the same key, so both screens show one shared choice. parseInt below throws if
        // the string is not a number.
        String savedFuelMeasureUnit = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("measure_unit_value", null);
        if (savedFuelMeasureUnit != null) {
            mpsMeasureUnit.setSelection(Integer.parseInt(savedFuelMeasureUnit));
        }

        // This screen passes mode 0; GenericCarSettingsActivity passes 1 to the same listener
        // class.
        mpsMeasureUnit.setOnItemSelectedListener(new MeasureUnitSelectedListener(FuelSettingsActivity.this, FuelSettingsActivity.this, 0));


        // Apply listeners
        // GasName
        textviewGasName.addTextChangedListener(new FuelNameTextWatcher(FuelSettingsActivity.this, FuelSettingsActivity.this, fuelcontentGasPercentText_coldseason, fuelcontentGasPercentText_hotseason, fuelcontentGasPercentText_intermediateseason, 0));

        // EthanolName
        textviewEthanolName.addTextChangedListener(new FuelNameTextWatcher(FuelSettingsActivity.this, FuelSettingsActivity.this, fuelcontentE85PercentText_coldseason, fuelcontentE85PercentText_hotseason, fuelcontentE85PercentText_intermediateseason, 1));

        // Apply listener to sliders

        // Cold season
        fuelcontentGasPercentSlider_coldseason.setOnSeekBarChangeListener(new FuelSeekBarListener(fuelcontentGasPercentValueText_coldseason, FuelSettingsActivity.this, 2));
        // Slider codes: 0 is the current mix and 1 the target mix; 2/3 are cold, 4/5 hot and 6/7
        // intermediate. Even codes are gas and odd codes ethanol, and each code is used once. Each
        // listener also gets the TextView that shows its slider's percent.
        fuelcontentE85PercentSlider_coldseason.setOnSeekBarChangeListener(new FuelSeekBarListener(fuelcontentE85PercentValueText_coldseason, FuelSettingsActivity.this, 3));

        // Hot season
        fuelcontentGasPercentSlider_hotseason.setOnSeekBarChangeListener(new FuelSeekBarListener(fuelcontentGasPercentValueText_hotseason, FuelSettingsActivity.this, 4));
        fuelcontentE85PercentSlider_hotseason.setOnSeekBarChangeListener(new FuelSeekBarListener(fuelcontentE85PercentValueText_hotseason, FuelSettingsActivity.this, 5));

        // Intermediate season
        fuelcontentGasPercentSlider_intermediateseason.setOnSeekBarChangeListener(new FuelSeekBarListener(fuelcontentGasPercentValueText_intermediateseason, FuelSettingsActivity.this, 6));
        fuelcontentE85PercentSlider_intermediateseason.setOnSeekBarChangeListener(new FuelSeekBarListener(fuelcontentE85PercentValueText_intermediateseason, FuelSettingsActivity.this, 7));

        // Current & Target mix percent
        fuelCurrentMixPercentSlider.setOnSeekBarChangeListener(new FuelSeekBarListener(fuelCurrentMixPercentText, FuelSettingsActivity.this, 0));
        fuelTargetMixPercentSlider.setOnSeekBarChangeListener(new FuelSeekBarListener(fuelTargetMixPercentText, FuelSettingsActivity.this, 1));

        // Return button
        ImageButton imageButton_restore_fuel = findViewById(R.id.button_return_fuel_settings);
        // The return button passes code 1; GenericCarSettingsActivity passes 2 and
        // MPSCarSettingsActivity passes 3 to the same listener class.
        imageButton_restore_fuel.setOnClickListener(new RestoreOrSettingsClickListener(FuelSettingsActivity.this, FuelSettingsActivity.this, 1));
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up item is handled, calling finishToCalculator with 103 without the
        // super.onBackPressed that back performs. Every item, home included, then goes on to
        // super, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                AppUtils.finishToCalculator(FuelSettingsActivity.this, FuelSettingsActivity.this, firstLaunch, 103);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    
    // Load ethanol mix values
    public static String loadEthanolMix(final FuelSettingsActivity activity, final String key, final String fuelType, final TextView textView) {
        // The default comes from the fuel type: "G" gives "5", "E" gives "85" and anything else
        // gives null. A saved string is returned when present; otherwise the default is saved and
        // returned. Either way textView shows the value followed by "%".
        String defval;

        // Get default value
        if (fuelType.equals("G")) {
            defval = "5"; // gas/gasoline
        } else if (fuelType.equals("E")) {
            defval = "85"; // ethanol
        } else {
            defval = null;
        }

        // The stored string is shown and returned as is, with no check that it is numeric.
        String value = PreferenceHelper.getPreferences(activity).getString(key, null);
        if (value != null) {
            // Example: stored "10" gives text "10%". A String argument to MessageFormat is
            // inserted unchanged, with no number formatting.
            textView.setText(MessageFormat.format("{0}{1}", value, "%"));
            return value;
        } else {
            // Saving the default means the next call for this key takes the branch above. Example:
            // key unset and type "E" saves "85", shows "85%" and returns "85".
            AppUtils.saveStringPref(activity, key, defval);
            textView.setText(MessageFormat.format("{0}{1}", defval, "%"));
            return defval;
        }
    }
    
    
    // Set ethanol percent
    public static void setPercentText(final TextView textView, final double percentage) {
        // Set textView text
        textView.setText(MessageFormat.format("{0}{1}", percentage, "%"));
    }

}
