/*
 * Handles two save-and-finish buttons. Variant 0 restarts from the splash screen after a cloud
 * restore and ends the process. Any other variant records a real fuel fill from
 * RealFuelFilledActivity. It saves the fill's date, time, amounts and odometer in preferences,
 * builds a semicolon-separated CSV line and passes it with the stored records to c4_2.g, and
 * starts a cloud backup when restoreFlag is set. It then works out the HPFP service warning, the
 * new current ethanol mix and a burned-fuel summary, and shows them in a final dialog.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.internal.measurement.c4_2;
import com.selravik.mpsfuel.CloudRestoreActivity;
import com.selravik.mpsfuel.R;
import com.selravik.mpsfuel.RealFuelFilledActivity;
import com.selravik.mpsfuel.SplashScreenActivity;

import preference.PreferenceHelper;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class SaveFuelFillClickListener implements View.OnClickListener {
    public final AppCompatActivity activity;
    public final int variant;
    public SaveFuelFillClickListener(AppCompatActivity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }
    @Override
    public final void onClick(View button) {
        switch (variant) {
            case 0:
                // For this variant the stored activity must be a CloudRestoreActivity, otherwise
                // the cast throws.
                CloudRestoreActivity cloudRef = (CloudRestoreActivity)this.activity;
                int restoreState = CloudRestoreActivity.stateCode;
                cloudRef.startActivity(new Intent(cloudRef, SplashScreenActivity.class));
                cloudRef.self.finishAffinity();
                System.exit(0);
                break;
            default:
                RealFuelFilledActivity realFuelFilledActivity = (RealFuelFilledActivity)activity;
                int fillState = RealFuelFilledActivity.DEFAULT_INT;

                // str is the dialog title. It starts as the "perfect" text and is replaced by the
                // warning text when the HPFP alert or an ethanol mix change is found.
                String str = realFuelFilledActivity.getString(R.string.perfect_text);
                // The save button is hidden at once, so a second tap cannot save the same fill
                // twice.
                button.setVisibility(View.GONE);
                String defBlank = "";
                String text4wr;
                // The summary falls back to an arrival level of 0 when no arrival quantity is
                // stored.
                Double defaultFuelLevelOnPumpArrival = 0.0;
                // stores the fill settings and builds the CSV line of the fill
                try
                {
                    // The distance counted since the last fill is reset to "0", since this fill
                    // becomes the new last one.
                    AppUtils.saveStringPref(realFuelFilledActivity, "odo_distance_after_last_fuel_fill", "0");
                    Locale locale = Locale.getDefault();
                    // Date and time are saved under separate keys, as yyyy-MM-dd and HH:mm:ss in
                    // the device's default locale.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
                    AppUtils.saveStringPref(realFuelFilledActivity, "last_date_fuel_filled", simpleDateFormat.format(new Date()));
                    locale = Locale.getDefault();
                    simpleDateFormat = new SimpleDateFormat("HH:mm:ss", locale);
                    AppUtils.saveStringPref(realFuelFilledActivity, "last_time_fuel_filled", simpleDateFormat.format(new Date()));
                    // The amounts are stored exactly as typed, commas included, while the CSV line
                    // below converts commas to dots before parsing.
                    AppUtils.saveStringPref(realFuelFilledActivity, "last_gas_fuel_filled", realFuelFilledActivity.gasReallyFilledInput.getText().toString());
                    AppUtils.saveStringPref(realFuelFilledActivity, "last_ethanol_fuel_filled", realFuelFilledActivity.ethanolReallyFilledInput.getText().toString());
                    AppUtils.saveStringPref(realFuelFilledActivity, "odometer_distance_after_filled", realFuelFilledActivity.distanceInput.getText().toString());
                   // saves the distance as the new 'last hpfp service distance' when none or "0" is stored
                    if (realFuelFilledActivity.getSharedPreferences(
                            PreferenceHelper.getPreferencesName(realFuelFilledActivity),
                            0
                            ).getString("hpfp_last_serviced_distance", null) == null
                            || realFuelFilledActivity.getSharedPreferences(
                            PreferenceHelper.getPreferencesName(realFuelFilledActivity),
                            0
                    ).getString("hpfp_last_serviced_distance", null).equals("0")
                    ) {
                        AppUtils.saveStringPref(realFuelFilledActivity, "hpfp_last_serviced_distance",
                                realFuelFilledActivity.distanceInput.getText().toString());
                    }
                   // stores the current tank level when no 'last_fuel_qty_on_pump_arrival' was recorded yet
                    Double lastFuelQtyOnPumpArrival;
                    // When the key is missing, the current tank level is stored and used.
                    // Otherwise the stored arrival level is used, as in the summary below.
                    if (realFuelFilledActivity.getSharedPreferences(
                            PreferenceHelper.getPreferencesName(realFuelFilledActivity),
                            0
                            ).getString("last_fuel_qty_on_pump_arrival", null) == null
                            ) {
                            lastFuelQtyOnPumpArrival = realFuelFilledActivity.tankLevel;
                            AppUtils.saveStringPref(realFuelFilledActivity, "last_fuel_qty_on_pump_arrival", String.valueOf(lastFuelQtyOnPumpArrival));
                        } else {
                               lastFuelQtyOnPumpArrival = Double.parseDouble(AppUtils.getStringSetting(realFuelFilledActivity, "last_fuel_qty_on_pump_arrival"));
                    }
                    // afterRealFillMathMultiplier stays 0 unless records[3] and records[4] are
                    // both non-empty. In that case it is records[3] plus records[4] minus the rise
                    // in tank level since arrival. For example, 30 and 10 with tankLevel 50 and an
                    // arrival level of 45 give 30 + 10 - 5 = 35.
                    double afterRealFillMathMultiplier = 0;
                    if (realFuelFilledActivity.records.length > 1 &&
                            !realFuelFilledActivity.records[3].equals("") &&
                            !realFuelFilledActivity.records[4].equals("")) {
                            double fuelVariation = realFuelFilledActivity.tankLevel - lastFuelQtyOnPumpArrival;
                            afterRealFillMathMultiplier = Double.parseDouble(realFuelFilledActivity.records[3]) + Double.parseDouble(realFuelFilledActivity.records[4]) - fuelVariation;
                   }
                    SimpleDateFormat simpleDateFormat2, simpleHoursTemp;
                    simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    simpleHoursTemp = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                    // Fields in order: date, time, volume unit, gas and ethanol amounts divided by
                    // volumeFactor, current and target ethanol mix, distance unit, odometer,
                    // distance since the previous fill, and consumption. The distance since the
                    // previous fill is the odometer input minus odometerAfterFilled, e.g. 15300 -
                    // 15000 = 300. Both must be whole numbers or Integer.parseInt throws. The
                    // consumption is formatted in the default locale and its commas are then
                    // turned into dots.
                    text4wr = simpleDateFormat2.format(new Date())+";"
                                +simpleHoursTemp.format(new Date())+";"
                                +AppUtils.volumeUnitLabel +";"
                                +Double.parseDouble(realFuelFilledActivity.gasReallyFilledInput.getText().toString().replace(",","."))/ AppUtils.volumeFactor+";"
                                +Double.parseDouble(realFuelFilledActivity.ethanolReallyFilledInput.getText().toString().replace(",","."))/ AppUtils.volumeFactor+";"
                                +AppUtils.currentEthanolMix +";"
                                +AppUtils.targetEthanolMix +";"
                                +AppUtils.distanceUnitLabel +";"
                                +realFuelFilledActivity.distanceInput.getText().toString() +";"
                                +(Integer.parseInt(String.valueOf(realFuelFilledActivity.distanceInput.getText()))-
                                 Integer.parseInt(realFuelFilledActivity.odometerAfterFilled))+";"
                                 +NumberFormat.getNumberInstance((Locale.getDefault())).format(
                                         realFuelFilledActivity.calculateConsumption(afterRealFillMathMultiplier)).replace(",",".");
                } catch (Exception e) {
                    // Any parse or preference error lands here. text4wr becomes null and is still
                    // passed on below, and the preference writes made before the failure stay in
                    // place.
                    e.printStackTrace();
                    Log.e("com.selravik.mpsfuel -> RealFuelFilledActivity", e.getMessage());
                    text4wr = null;
                }
                // we store the fill's data in the CSV file
                try {
                    Log.d("com.selravik.mpsfuel -> RealFuelFilledActivity", "Saving CSV data...");
                    // c4_2.g receives the activity's storedRecords and the line, which is null if
                    // building it failed. An exception here is only logged, and the flow
                    // continues.
                    c4_2.g(realFuelFilledActivity.storedRecords, text4wr);
                } catch (Exception e2) {
                    e2.getStackTrace();
                    Log.e("com.selravik.mpsfuel -> RealFuelFilledActivity", e2.getMessage());
                }
                // A backup runs only when restoreFlag is set. Without a network the user only gets
                // a toast, and nothing is retried.
                if (AppUtils.restoreFlag) {
                    if (AppUtils.isNetworkAvailable(realFuelFilledActivity)){
                        new CloudBackupTask(realFuelFilledActivity).execute(new String[]{defBlank});
                    } else {
                        AppUtils.showCustomToast(realFuelFilledActivity, realFuelFilledActivity,
                                realFuelFilledActivity.getString(R.string.no_network_available_to_make_backup_msg));
                    }
                }
                // warningMessages collects the dialog body piece by piece. messageType switches
                // from "I" to "W" only for the HPFP alert.
                String warningMessages = defBlank;
                String messageType = "I";
                // The HPFP warning needs the full version, the alert setting on, and a stored
                // last-serviced distance above 0. The current odometer must also be at least
                // hpfpServiceInterval past that distance. For example, with a last service at
                // 20000 and an interval of 10000, 30000 triggers the warning and 29999 does not.
                // The null check runs first, so a missing key skips the parsing.
                if (AppUtils.fullVersion
                        && AppUtils.getBooleanSetting(realFuelFilledActivity, "hpfp_service_alert_enabled")
                        && realFuelFilledActivity.getSharedPreferences(
                        PreferenceHelper.getPreferencesName(realFuelFilledActivity),
                        0
                ).getString("hpfp_last_serviced_distance", null) != null

                        && Double.parseDouble(realFuelFilledActivity.getSharedPreferences(
                                PreferenceHelper.getPreferencesName(realFuelFilledActivity),
                                0
                ).getString("hpfp_last_serviced_distance", null)) > 0
                        && Double.parseDouble(realFuelFilledActivity.distanceInput.getText().toString())
                       >= Double.parseDouble(realFuelFilledActivity.getSharedPreferences(
                        PreferenceHelper.getPreferencesName(realFuelFilledActivity),
                        0
                ).getString("hpfp_last_serviced_distance", null)) + AppUtils.hpfpServiceInterval
                ) {
                    // Warning text message will be shown with the HPFP ALERT service
                    String str2 = defBlank + "\n" +
                    realFuelFilledActivity.getString(R.string.please_remember_to_service_your_hpfp_msg) + " \n";
                    warningMessages = warningMessages + str2;
                    messageType = "W";
                    str = realFuelFilledActivity.getString(R.string.warning_text);
                }
                // checks if it is necessary to re-calculate the current ethanol mix used by the car
                String currentEthanolMixRecorded = realFuelFilledActivity.getSharedPreferences(
                        PreferenceHelper.getPreferencesName(realFuelFilledActivity),
                        0
                ).getString("car_target_ethanol_mix", null);
                // both stored values must be numbers, otherwise parsing throws
                Integer.parseInt(
                        realFuelFilledActivity.getSharedPreferences(
                                PreferenceHelper.getPreferencesName(realFuelFilledActivity),
                                0
                ).getString("actual_fuel_level_value", null));
                Integer.parseInt(
                        realFuelFilledActivity.getSharedPreferences(
                        PreferenceHelper.getPreferencesName(realFuelFilledActivity),
                        0
                ).getString("car_target_ethanol_mix", null));
                // The seasonal ethanol contents of the ethanol fuel and the gas fuel are read as
                // whole percentages. A missing or non-numeric value makes parseInt throw, and
                // nothing in this method catches it.
                int partialFillCurrentSetEthanolMix = (int)Integer.parseInt(
                                realFuelFilledActivity.getSharedPreferences(
                                        PreferenceHelper.getPreferencesName(realFuelFilledActivity),
                                        0
                ).getString("current_season_ethanol_ethanol_content", null));
                int partialFillCurrentSetGasMix = (int)Integer.parseInt(
                        realFuelFilledActivity.getSharedPreferences(
                                PreferenceHelper.getPreferencesName(realFuelFilledActivity),
                                0
                ).getString("current_season_gas_ethanol_content", null));
                double gasReallyFilledPartial = Double.parseDouble(realFuelFilledActivity.gasReallyFilledInput.getText().toString().replace(",", "."));
                double ethanolReallyFilledPartial = Double.parseDouble(realFuelFilledActivity.ethanolReallyFilledInput.getText().toString().replace(",", "."));
                // The new mix is the volume-weighted average of the two fuels' contents, rounded
                // to a whole number. For example, 20 of ethanol fuel at 85 and 30 of gas at 10
                // give (85*20 + 10*30) / 50 = 40. If both amounts are 0 the division gives NaN,
                // which Math.round turns into 0.
                int roundedPartialFillEthMix =
                        (int)Math.round((partialFillCurrentSetEthanolMix * ethanolReallyFilledPartial
                        + partialFillCurrentSetGasMix * gasReallyFilledPartial) /
                        (gasReallyFilledPartial + ethanolReallyFilledPartial));
                String partialFillEthanolMix = String.valueOf(roundedPartialFillEthMix);
                // The recorded value cannot be null here, because the earlier parse of the same
                // key would already have thrown. A mismatch adds a notice with the new mix and
                // sets the title to the warning text, but leaves messageType unchanged.
                if (!currentEthanolMixRecorded.equals(partialFillEthanolMix)) {
                        warningMessages = new StringBuilder(warningMessages + "\n"
                                + realFuelFilledActivity.getString(R.string.warning_ethanol_changed_msg) + " \n")
                                .append(realFuelFilledActivity.getString(R.string.you_new_current_ethanol_mix_is_msg)).append(" ")
                                .append(realFuelFilledActivity.getString(R.string.ethanol_symbol)).append(partialFillEthanolMix).append(" \n")
                                .append(realFuelFilledActivity.getString(R.string.I_will_set_current_ethanol_mix_msg)).append(" ")
                                .append(realFuelFilledActivity.getString(R.string.ethanol_symbol)).append(partialFillEthanolMix).append(" \n\n").toString();
                        str = realFuelFilledActivity.getString(R.string.warning_text);
                }
                // sets the new current ethanol mix value for the vehicle
                AppUtils.saveStringPref(realFuelFilledActivity, "car_current_ethanol_mix", partialFillEthanolMix);
                // appends the summary of the fuel burned, the distance and the average consumption since the last fill
                if (!realFuelFilledActivity.records[0].isEmpty() && !realFuelFilledActivity.records[3].isEmpty() && !realFuelFilledActivity.records[4].isEmpty()) {
                        if (realFuelFilledActivity.getSharedPreferences(
                                PreferenceHelper.getPreferencesName(realFuelFilledActivity),
                                0
                ).getString("last_fuel_qty_on_pump_arrival", null) != null) {
                            // The stored arrival level replaces the 0 default when present. Since
                            // it was written above if missing, the 0 is used only when that
                            // earlier step failed.
                            defaultFuelLevelOnPumpArrival = Double.valueOf(
                                    Double.parseDouble(
                                            realFuelFilledActivity.getSharedPreferences(
                                            PreferenceHelper.getPreferencesName(realFuelFilledActivity),
                                            0
                                    ).getString("last_fuel_qty_on_pump_arrival", null))
                            );
                        }
                        // Burned fuel is the two recorded amounts less the rise in tank level
                        // since arrival, the same sum as afterRealFillMathMultiplier: 30 + 10 -
                        // (50 - 45) = 35.
                        double realFuelBurnedSince = Double.parseDouble(realFuelFilledActivity.records[3]) +
                                                     Double.parseDouble(realFuelFilledActivity.records[4]) -
                                                     (realFuelFilledActivity.tankLevel - defaultFuelLevelOnPumpArrival);
                        String burnedFormat = "\n" + realFuelFilledActivity.getString(R.string.toastfinal_you_burned_since);
                        // Quotes are stripped from records[0] before it is put into the format
                        // string.
                        warningMessages += String.format(burnedFormat, realFuelBurnedSince, AppUtils.volumeUnitLabel, realFuelFilledActivity.records[0].replace("\"", "")) + " \n";
                        warningMessages += String.format(realFuelFilledActivity.getString(R.string.toastfinal_you_did_distance), Integer.parseInt(String.valueOf(realFuelFilledActivity.distanceInput.getText()))
                                - Integer.parseInt(realFuelFilledActivity.odometerAfterFilled), AppUtils.distanceUnitLabel) + " \n";
                        // The average consumption is printed with one decimal and labelled per
                        // volumeFactor * 100 distance units, so a factor of 1 reads per 100.
                        warningMessages += String.format(realFuelFilledActivity.getString(R.string.toastfinal_your_average_consumption), String.format("%.1f", realFuelFilledActivity.calculateConsumption(realFuelBurnedSince)), AppUtils.volumeUnitLabel, AppUtils.volumeFactor * 100.0, AppUtils.distanceUnitLabel) + " \n";
                }
                // The current tank level is saved as the arrival level only after the summary has
                // used the old one, so the next fill measures from this point.
                AppUtils.saveStringPref(realFuelFilledActivity, "last_fuel_qty_on_pump_arrival", String.valueOf(realFuelFilledActivity.tankLevel));
                AppUtils.showDialog(realFuelFilledActivity, messageType, str,
                        warningMessages + "\n" +
                                realFuelFilledActivity.getString(R.string.thanks_for_using_apk_msg),
                                realFuelFilledActivity.getString(R.string.goodbye_msg), true);
                break;
        }

    }
}
