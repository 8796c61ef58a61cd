/*
 * Vehicle settings screen with three selectable banner pictures, a vehicle generation spinner and
 * a distance unit spinner, each restored from shared preferences. onCreate writes a default
 * vehicle index "0" and banner "mps" when they are missing and shows the stored banner in the
 * header ImageView. It then wires the three pictures and the generation spinner to listeners that
 * receive that header view. The spinner listener also gets the CX7 table row. Back and the home
 * button both call AppUtils.finishToCalculator with code 102.
 */
package com.selravik.mpsfuel;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;

import androidx.appcompat.app.AppCompatActivity;

import common.DistanceUnitSelectedListener;
import preference.PreferenceHelper;

import app.listeners.RestoreOrSettingsClickListener;
import app.listeners.BannerClickListener;
import app.listeners.VehicleSelectedListener;
import app.listeners.AppUtils;

public class MPSCarSettingsActivity extends AppCompatActivity {

    // Instance
    public static MPSCarSettingsActivity instance;

    // Activity
    public Boolean firstLaunch;

    // MPS types
    public String[] mpsTypes;
    
    // Distance measure units
    public String[] distanceUnits;
    

    /**
     * ********************************* Activity overrides *********************************
     */

    @Override
    public final void onBackPressed() {
        // Back skips super.onBackPressed and makes only the call the home button makes.
        AppUtils.finishToCalculator(MPSCarSettingsActivity.this, MPSCarSettingsActivity.this, firstLaunch, 102);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Show main activity's layout
        setContentView(R.layout.activity_mps_car_settings);

        // Set instance
        instance = this;

        // First launch
        firstLaunch = getIntent().getBooleanExtra("firstlaunch", false);

        // Select your vehicle toast
        AppUtils.showCustomToast(MPSCarSettingsActivity.this, MPSCarSettingsActivity.this, getResources().getString(R.string.select_your_vehicle_msg));

        // Default vehicle
        String savedVehicle = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("selected_vehicle_value", null);
        // A missing index is stored as "0" before the spinner restore below reads the same key.
        if (savedVehicle == null) {
            AppUtils.saveStringPref(MPSCarSettingsActivity.this, "selected_vehicle_value", "0");
        }

        // Show back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Banner image
        savedVehicle = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("selected_vehicle_banner", null);
        // savedVehicle is reused here for the banner key, not the vehicle index; a missing banner
        // defaults to "mps".
        if (savedVehicle == null) {
            savedVehicle = "mps";
            AppUtils.saveStringPref(MPSCarSettingsActivity.this, "selected_vehicle_banner", savedVehicle);
        }
        ImageView banner = findViewById(R.id.app_logo_vehicle_settings);
        AppUtils.setBannerImage(savedVehicle, banner);

        // Banner listeners
        ImageView mpsBanner = findViewById(R.id.select_mps);
        // Each picture passes its own code (0, 1, 2) together with the same header ImageView, so
        // every click listener works on that one view.
        mpsBanner.setOnClickListener(new BannerClickListener(MPSCarSettingsActivity.this, banner, 0));
        ImageView mazdaSpeedBanner = findViewById(R.id.select_mazdaspeed);
        mazdaSpeedBanner.setOnClickListener(new BannerClickListener(MPSCarSettingsActivity.this, banner, 1));

        // CX7 banner
        TableRow CX7SettingsRow = findViewById(R.id.TableRowCx7);

        ImageView CX7Banner = findViewById(R.id.select_cx7);
        CX7Banner.setOnClickListener(new BannerClickListener(MPSCarSettingsActivity.this, banner, 2));

        // MPS type section
        mpsTypes = getResources().getStringArray(R.array.mps_type);
        getResources().getStringArray(R.array.tank_capacity_liters);

        // MPS type selection
        Spinner mpsSelectionSpinner = findViewById(R.id.select_vehicle_generation_spinner);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
                                                                 android.R.layout.simple_spinner_dropdown_item, mpsTypes);
        mpsSelectionSpinner.setAdapter(adapter1);

        String savedVehicleValue = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("selected_vehicle_value", null);
        if (savedVehicleValue != null) {
            // The stored index is the spinner position; parseInt throws on a non-numeric string.
            mpsSelectionSpinner.setSelection(Integer.parseInt(savedVehicleValue));
        }

        // The listener is attached after setSelection and receives the CX7 row and the header
        // banner along with the activity.
        mpsSelectionSpinner.setOnItemSelectedListener(new VehicleSelectedListener(MPSCarSettingsActivity.this, CX7SettingsRow, banner));
        
        // Distance measure unit section
        
        distanceUnits = getResources().getStringArray(R.array.distance_measure_units);   
        Spinner mpsDistanceUnit = findViewById(R.id.select_distance_spinner);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, distanceUnits);
        mpsDistanceUnit.setAdapter(adapter2);

        // "distance_unit_value" is shared with GenericCarSettingsActivity; this screen passes code
        // 2 to the listener and that one passes 1.
        String savedDistanceUnit = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("distance_unit_value", null);
        if (savedDistanceUnit != null) {
            mpsDistanceUnit.setSelection(Integer.parseInt(savedDistanceUnit));
        }
        
        mpsDistanceUnit.setOnItemSelectedListener(new DistanceUnitSelectedListener(2, MPSCarSettingsActivity.this));

        // Return button
        ImageButton imageButton_car_settings = findViewById(R.id.button_return_car_settings);
        // The return button passes code 3, where the fuel and generic screens pass 1 and 2.
        imageButton_car_settings.setOnClickListener(new RestoreOrSettingsClickListener(MPSCarSettingsActivity.this, MPSCarSettingsActivity.this, 3));
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home calls finishToCalculator with 102; super still handles the item and its result is
        // returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                AppUtils.finishToCalculator(MPSCarSettingsActivity.this, MPSCarSettingsActivity.this, firstLaunch, 102);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
