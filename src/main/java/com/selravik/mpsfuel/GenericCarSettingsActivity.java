/*
 * Screen for a generic vehicle where the user enters a vehicle name and tank capacity and picks
 * fuel and distance measure units. onCreate first writes defaults for a missing selected vehicle
 * index ("0") and banner ("generic"). It then restores saved text and spinner positions from
 * shared preferences and attaches focus and selection listeners, each given a numeric code. The
 * static instance field is set in onCreate and cleared in onDestroy. Back ends the process, while
 * the home button calls AppUtils.finishToCalculator with code 106.
 */
package com.selravik.mpsfuel;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import common.DistanceUnitSelectedListener;
import preference.PreferenceHelper;

import app.listeners.RestoreOrSettingsClickListener;
import app.listeners.MeasureUnitSelectedListener;
import app.listeners.VehicleFieldFocusListener;
import app.listeners.AppUtils;

/**
 * vehicleNameField and tankCapacityField are public and assigned in onCreate, so they stay null
 * until onCreate has run.
 */
public class GenericCarSettingsActivity extends AppCompatActivity {

    // Instance
    public static GenericCarSettingsActivity instance;

    // Activity
    public Boolean firstLaunch;
    
    // Vehicle name
    public EditText vehicleNameField;
    
    // Fuel measure units
    public String[] fuelMeasureUnits;
    
    // Fuel tank capacity
    public EditText tankCapacityField;
    
    // Distance measure units
    public String[] distanceUnits;
    

    /**
     * ********************************* Activity overrides *********************************
     */

    @Override
    public final void onBackPressed() {
        // Back ends the whole process. Only the home button goes through finishToCalculator, with
        // 106.
        // A field still in focus saves its edit first, as it does when it loses the focus.
        View focused = getWindow().getDecorView().findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
        // This must follow clearFocus. View.clearFocus delivers the focus change to the field's
        // listener before it returns, and System.exit ends the process without running the usual
        // activity callbacks.
        System.exit(0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // instance is cleared only while it still points at this activity. A newer instance that
        // has already set the field in its own onCreate is not wiped when an older one is
        // destroyed.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Show activity's layout
        setContentView(R.layout.activity_generic_car_settings);

        // Set instance
        instance = this;

        // First launch
        firstLaunch = getIntent().getBooleanExtra("firstlaunch", false);

        AppUtils.showCustomToast(GenericCarSettingsActivity.this, GenericCarSettingsActivity.this, getResources().getString(R.string.select_your_vehicle_msg));

        // Check if there is a selected car
        String savedVehicle = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("selected_vehicle_value", null);
        // A missing vehicle index is stored as "0"; no control on this screen reads that key back.
        if (savedVehicle == null) {
            AppUtils.saveStringPref(GenericCarSettingsActivity.this, "selected_vehicle_value", "0");
        }

        // Show back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Banner image
        ImageView banner = findViewById(R.id.app_logo_vehicle_settings);

        // Load banner
        String savedBanner = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("selected_vehicle_banner", null);
        // The default banner here is "generic", while the other settings screens default the same
        // key to "mps". The first screen to run with an empty key fixes the stored value.
        if (savedBanner == null) {
            savedBanner = "generic";
            AppUtils.saveStringPref(GenericCarSettingsActivity.this, "selected_vehicle_banner", savedBanner);
        }
        AppUtils.setBannerImage(savedBanner, banner);

        // Vehicle name
        vehicleNameField = findViewById(R.id.vehicle_name_value);

        // Check if there is a vehicle name to show
        String vehicle_name = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("vehicle_name", null);
        // The name is read twice from the same key. Text is set only when a value exists, so an
        // unset name leaves the field with its layout text.
        if (vehicle_name != null) {
            vehicleNameField.setText(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("vehicle_name", null));
        }

        // Vehicle name set value & listener
        vehicleNameField.setOnFocusChangeListener(new VehicleFieldFocusListener(GenericCarSettingsActivity.this, GenericCarSettingsActivity.this, 0));

        // Fuel measure unit section
        fuelMeasureUnits = getResources().getStringArray(R.array.fuel_measure_units);
        Spinner mpsFuelMeasureUnit = findViewById(R.id.select_fuel_measure_unit_spinner);
        ArrayAdapter<String> fuelAdapter = new ArrayAdapter<String>(this,
                                                                    android.R.layout.simple_spinner_dropdown_item, fuelMeasureUnits);

        mpsFuelMeasureUnit.setAdapter(fuelAdapter);

        // This is the same "measure_unit_value" key that FuelSettingsActivity uses, holding the
        // spinner position as a string; parseInt throws if it is not a number.
        String savedFuelMeasureUnit = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("measure_unit_value", null);
        if (savedFuelMeasureUnit != null) {
            mpsFuelMeasureUnit.setSelection(Integer.parseInt(savedFuelMeasureUnit));
        }

        // This screen passes mode 1, where FuelSettingsActivity passes 0.
        mpsFuelMeasureUnit.setOnItemSelectedListener(new MeasureUnitSelectedListener(GenericCarSettingsActivity.this, GenericCarSettingsActivity.this, 1));
        
        // Fuel tank capacity
        tankCapacityField = findViewById(R.id.tank_capacity_value);

        // Check if there is a defined fuel tank capacity
        String car_fuel_capacity = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("car_fuel_capacity", null);
        // Capacity is kept and shown as the string that was saved, with no parsing here. Its focus
        // listener below gets code 1, and the name field's gets 0.
        if (car_fuel_capacity != null) {
            tankCapacityField.setText(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("car_fuel_capacity", null));
        }

        // Fuel tank value set & listener
        tankCapacityField.setOnFocusChangeListener(new VehicleFieldFocusListener(GenericCarSettingsActivity.this, GenericCarSettingsActivity.this, 1));

        // Distance measure unit section
        distanceUnits = getResources().getStringArray(R.array.distance_measure_units);
        Spinner mpsDistanceUnit = findViewById(R.id.select_distance_spinner);
        ArrayAdapter<String> distanceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, distanceUnits);
        mpsDistanceUnit.setAdapter(distanceAdapter);

        // "distance_unit_value" also stores a spinner position and is shared with
        // MPSCarSettingsActivity. That screen passes code 2 to the same listener class instead of
        // 1.
        String savedDistanceUnit = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("distance_unit_value", null);
        if (savedDistanceUnit != null) {
            mpsDistanceUnit.setSelection(Integer.parseInt(savedDistanceUnit));
        }

        mpsDistanceUnit.setOnItemSelectedListener(new DistanceUnitSelectedListener(1, GenericCarSettingsActivity.this));

        // Return button
        ImageButton imageButton_car_settings = findViewById(R.id.button_return_car_settings);
        // The return button passes code 2 to the listener shared by all three settings screens.
        imageButton_car_settings.setOnClickListener(new RestoreOrSettingsClickListener(GenericCarSettingsActivity.this, GenericCarSettingsActivity.this, 2));
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home calls finishToCalculator with 106 and, unlike back, does not exit the process; the
        // item still goes on to super afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                AppUtils.finishToCalculator(GenericCarSettingsActivity.this, GenericCarSettingsActivity.this, firstLaunch, 106);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
