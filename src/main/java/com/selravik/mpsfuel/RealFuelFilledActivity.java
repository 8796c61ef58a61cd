/*
 * Confirms a fuel fill. onCreate reads the planned tank level and the two fuel amounts from the
 * launching intent, lowers the tank level to fit AppUtils.tankCapacity, and shows the amounts next
 * to editable inputs. It also pre-fills the distance input from saved preferences or the last
 * stored record. validateInput, keyed by a source tag, decides whether the completion button is
 * visible, and calculateConsumption measures against the odometerAfterFilled baseline that
 * onCreate sets. Back asks for confirmation, and destroying the screen broadcasts a restart
 * request to DistanceUpdaterRestarter.
 */
package com.selravik.mpsfuel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.AppUtils;
import app.listeners.FuelFilledFocusListener;
import app.listeners.MultiDialogClickListener;
import app.listeners.SaveFuelFillClickListener;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.internal.measurement.c4_2;
import com.selravik.mpsfuel.receivers.DistanceUpdaterRestarter;

import preference.PreferenceHelper;

import java.text.NumberFormat;
import java.util.Locale;

public class RealFuelFilledActivity extends AppCompatActivity {
    /**
     * CSV path from AppUtils.getCsvFilePath, read once in onCreate to fill records.
     */
    public String storedRecords;
    /**
     * Fields of the last record, split on semicolons; index 8 is taken as the previous odometer
     * reading when no odometer preference is saved.
     */
    public String[] records = new String[1];
    /**
     * Tank level from the intent, lowered in onCreate so that tank level plus both fills never
     * exceeds AppUtils.tankCapacity.
     */
    public Double tankLevel;
    /**
     * Planned amounts from the intent; validateInput writes them back into the inputs when a
     * negative value is rejected.
     */
    public Double gasFilled;
    public Double ethanolFilled;
    public TextView gasReallyFilledText;
    public TextView gasNameText;
    public EditText gasReallyFilledInput;
    public TextView ethanolReallyFilledText;
    public TextView ethanolName;
    public EditText ethanolReallyFilledInput;
    public EditText distanceInput;
    public TextView gasFilledValue;
    public TextView ethanolFilledValue;
    public Button fuelFillCompletedButton;
    /**
     * Lower bound used by validateInput to reject negative fuel amounts.
     */
    public final static int DEFAULT_INT = 0;
    /**
     * One listener serves both buttons of the back-press dialog, built with mode 2.
     */
    public final MultiDialogClickListener cancelDialogListener = new MultiDialogClickListener(this, 2);
    /**
     * Odometer baseline: the saved preference, else records[8], else "0"; the entered distance
     * must exceed it and calculateConsumption subtracts it.
     */
    public String odometerAfterFilled;

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_filled_final);
        //get files
        storedRecords = AppUtils.getCsvFilePath(this);
        //lang
        AppUtils.language = Locale.getDefault().getLanguage().toLowerCase();
        if (AppUtils.fullVersion) {
            AppUtils.restoreFlag = AppUtils.getBooleanSetting(this, "sync_data_to_cloud_automatically_after_fuel_fill");
        }
        //load last fuel
        records = c4_2.e(storedRecords).split(";");
        //load tank level
        Intent levelTankReceiver = getIntent();
        // All three extras must be present; otherwise the screen finishes, opens FuelCalculator
        // and returns before any view is set up with null amounts.
        if(levelTankReceiver.getStringExtra("tank_level") != null && levelTankReceiver.getStringExtra("gas_filled") != null && levelTankReceiver.getStringExtra("eth_filled") != null){
            tankLevel = Double.parseDouble(levelTankReceiver.getStringExtra("tank_level"));
            gasFilled = Double.parseDouble(levelTankReceiver.getStringExtra("gas_filled"));
            ethanolFilled = Double.parseDouble(levelTankReceiver.getStringExtra("eth_filled"));
        }else{
            Log.e("com.example.mpsfuel -> RealFuelFilledActivity", "Error, getStringExtra arrives null here");
            finish();
            startActivity(new Intent(RealFuelFilledActivity.this, FuelCalculator.class));
            return;
        }
        Log.i("com.example.mpsfuel -> RealFuelFilledActivity", "User reports tank Level: "+tankLevel);
        // Example: capacity 60, tank 30, gas 25, ethanol 10 gives 65 > 60, so the tank level
        // becomes 60 - 25 - 10 = 25.
        if(tankLevel + gasFilled + ethanolFilled > AppUtils.tankCapacity){
            tankLevel = AppUtils.tankCapacity - gasFilled - ethanolFilled;
        }
        Log.i("com.example.mpsfuel -> RealFuelFilledActivity", "Real tank Level: "+tankLevel);
        //get text views and other objects references
        gasReallyFilledText = findViewById(R.id.GasReallyFilledText);
        gasNameText = findViewById(R.id.GasName);
        ethanolReallyFilledText = findViewById(R.id.EthanolReallyFilledText);
        ethanolName = findViewById(R.id.EthanolName);
        gasFilledValue = findViewById(R.id.GasFilledValue);
        ethanolFilledValue = findViewById(R.id.EthanolFilledValue);
        //set text
        try {
            // Labels longer than 14 characters are cut to their first 14 in both views that show
            // them.
            if (AppUtils.gasLabel.length() > 14) { //check if string is longer than 14 characters
                gasReallyFilledText.setText(AppUtils.gasLabel.substring(0, 14));
                gasNameText.setText(AppUtils.gasLabel.substring(0, 14));
            } else {
                gasReallyFilledText.setText(AppUtils.gasLabel);
                gasNameText.setText(AppUtils.gasLabel);
            }
            if (AppUtils.ethanolLabel.length() > 14) { //check if string is longer than 14 characters
                ethanolReallyFilledText.setText(AppUtils.ethanolLabel.substring(0, 14));
                ethanolName.setText(AppUtils.ethanolLabel.substring(0, 14));
            } else {
                ethanolReallyFilledText.setText(AppUtils.ethanolLabel);
                ethanolName.setText(AppUtils.ethanolLabel);
            }
            //get filled values strings
            String strGasFilledValue = NumberFormat.getNumberInstance(Locale.getDefault()).format(gasFilled) + " "+AppUtils.volumeUnitLabel;
            String strEthanolFilledValue = NumberFormat.getNumberInstance(Locale.getDefault()).format(ethanolFilled) + " "+AppUtils.volumeUnitLabel;
            //set text
            gasFilledValue.setText(strGasFilledValue);
            ethanolFilledValue.setText(strEthanolFilledValue);
        }catch (Exception err) {
            Log.e("com.example.mpsfuel -> RealFuelFilledActivity", err.getMessage());
        }
        //get edit views and other objects references
        gasReallyFilledInput = findViewById(R.id.GasReallyFilledValue);
        //set text
        gasReallyFilledInput.setText(String.valueOf(gasFilled));
        gasReallyFilledInput.setOnFocusChangeListener(new FuelFilledFocusListener(this, 0));
        ethanolReallyFilledInput = findViewById(R.id.EthanolReallyFilledValue);
        //set text
        ethanolReallyFilledInput.setText(String.valueOf(ethanolFilled));
        ethanolReallyFilledInput.setOnFocusChangeListener(new FuelFilledFocusListener(this, 1));
        distanceInput = findViewById(R.id.DistanceValue);
        //load odometer last state
        odometerAfterFilled = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("odometer_distance_after_filled", null);
        // A saved odometer preference takes priority over the stored record.
        if(odometerAfterFilled != null) {
            distanceInput.setText(odometerAfterFilled);
        }else{
            // A single field means there is no previous record, so the baseline is "0" and the
            // input stays empty.
            if(records.length>1) {
                if (records[8] != null) {
                    odometerAfterFilled = records[8];
                    distanceInput.setText(odometerAfterFilled);
                }
            } else {
                odometerAfterFilled = "0";
            }
        }
        //add distance recorded since last fuel fill
        if(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("odo_distance_after_last_fuel_fill", null) != null){
            // The stored value is divided by 1000 and truncated, then added to the pre-filled
            // odometer. Example: "15300.0" gives 15, and with an input of 1200 the field shows
            // 1215.
            int distance = (int) (Double.parseDouble(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("odo_distance_after_last_fuel_fill", null))/1000);
            if(!distanceInput.getText().toString().equals("")) {
                distance = distance + Integer.parseInt(distanceInput.getText().toString());
            }
            distanceInput.setText(String.valueOf(distance));
        }
        distanceInput.setOnFocusChangeListener(new FuelFilledFocusListener(this, 2));
        fuelFillCompletedButton = findViewById(R.id.fuel_fill_completed_button);
        //disable button
        fuelFillCompletedButton.setVisibility(View.INVISIBLE);
        fuelFillCompletedButton.setOnClickListener(new SaveFuelFillClickListener(this, 1));
    }

    /**
     * Runs only when all three inputs are non-empty. A comma is turned into a dot so that "12,5"
     * parses as 12.5. A negative gas or ethanol value shows a toast and restores the planned
     * amount. Only the "oODO" tag can return true and show the button; any other tag hides it.
     */
    public final boolean validateInput(String from){
        boolean allowButton = false;
        if(!distanceInput.getText().toString().isEmpty() && !gasReallyFilledInput.getText().toString().isEmpty() &&
                !ethanolReallyFilledInput.getText().toString().isEmpty()) {
            //gas check
            if(from.equals("oGasReallyFilled") && Double.parseDouble(gasReallyFilledInput.getText().toString().replace(",", ".")) < DEFAULT_INT){
                AppUtils.showCustomToast(this, this, "Impossible to take only "+AppUtils.gasLabel+" from tank !");
                gasReallyFilledInput.setText(String.valueOf(gasFilled));
            }
            //ethanol check
            if(from.equals("oEthanolReallyFilled") && Double.parseDouble(ethanolReallyFilledInput.getText().toString().replace(",", ".")) < DEFAULT_INT){
                AppUtils.showCustomToast(this, this, String.format(getString(R.string.impossible_to_take_from_tank_msg), AppUtils.ethanolLabel));
                ethanolReallyFilledInput.setText(String.valueOf(ethanolFilled));
            }
            //check distance
            if(from.equals("oODO")) {
                allowButton = true;
                // Example: baseline "1200" with 1150 or 1200 entered shows the toast and keeps the
                // button hidden; 1201 allows it.
                if((odometerAfterFilled != null && !odometerAfterFilled.isEmpty()) && Integer.parseInt(odometerAfterFilled) >= Integer.parseInt(distanceInput.getText().toString())) {
                    AppUtils.showCustomToast(this, this, getString(R.string.last_input_distance_cant_be_lower_that_one_from_database_msg));
                    allowButton = false;
                }
            }
        }
        //check state
        if(allowButton){
            //allow button
            fuelFillCompletedButton.setVisibility(View.VISIBLE);
        }else {
            //disable button
            fuelFillCompletedButton.setVisibility(View.INVISIBLE);
        }
        //return
        return allowButton;
    }

    /**
     * Returns volume per 100 distance units scaled by AppUtils.volumeFactor. Example: baseline
     * 1000, distance 1500 and gasExtra 40 give 100*40/500 = 8 when the factor is 1.
     */
    public final Double calculateConsumption(Double gasExtra){
        //calculate based on distance
        int distanceValue = Integer.parseInt(String.valueOf(distanceInput.getText()));
        int deltaDistance = distanceValue - Integer.parseInt(odometerAfterFilled);
        return (100*gasExtra/deltaDistance)/ AppUtils.volumeFactor;
    }

    @Override
    public final void onBackPressed() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog has no cancel-by-outside path, so it closes only through one of its buttons.
        builder.setCancelable(false); //when user clicks outside the dialog, it does not close the message
        builder.setMessage(getString(R.string.final_fuel_fill_cancel_operation_msg));
        builder.setPositiveButton(getString(R.string.continue_text), cancelDialogListener);
        builder.setNegativeButton(getString(R.string.cancel_text), cancelDialogListener);
        builder.show();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // An explicit broadcast to DistanceUpdaterRestarter is sent on every destroy, including
        // after the missing-extras finish.
        Intent distanceDeclaration = new Intent();
        distanceDeclaration.setAction("RestartDistanceUpdaterService");
        distanceDeclaration.setClass(this, DistanceUpdaterRestarter.class);
        this.sendBroadcast(distanceDeclaration);
    }
}
