/*
 * Handles app broadcasts in three stages. First, when the system property ro.fyt.platform is
 * non-empty and a license exists, it registers one AccStatesReceiver for the process. Next, with a
 * license, it handles two custom actions: an ethanol mix percentage and a fuel gauge percentage,
 * which it saves to preferences. Both of these return early. Any other action falls through to the
 * last stage, which starts the DistanceUpdater foreground service under the same permission and
 * setting checks that AccStatesReceiver uses.
 */
package com.selravik.mpsfuel.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.selravik.mpsfuel.R;
import com.selravik.mpsfuel.services.DistanceUpdater;

import preference.PreferenceHelper;

import app.listeners.AppUtils;

import java.util.Objects;

import compat.PermissionHelper;

public class MainReceiver extends BroadcastReceiver {
    // The ACC receiver registered on the application context, which lives as long as the process
    static AccStatesReceiver accStatesReceiver;

    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.getSystemProperty("ro.fyt.platform");
        // Because the static field is null only until a registration succeeds, this block
        // registers at most once per process.
        if (!AppUtils.getSystemProperty("ro.fyt.platform").equals("") && AppUtils.hasLicense(context) && accStatesReceiver == null) {
            try {
                AccStatesReceiver receiver = new AccStatesReceiver();
                IntentFilter batteryChangedFilter = new IntentFilter();
                batteryChangedFilter.addAction("com.fyt.boot.ACCON");
                batteryChangedFilter.addAction("com.fyt.boot.ACCOFF");
                // Priority 999 places this receiver ahead of lower-priority receivers for ordered
                // broadcasts of these actions.
                batteryChangedFilter.setPriority(999);
                // Registers the receiver for the ACC state broadcasts
                PermissionHelper.registerReceiver(context, receiver, batteryChangedFilter);
                // The field is set only after registration succeeds, so if registration throws,
                // the field stays null and the next broadcast tries again.
                accStatesReceiver = receiver;
                Log.i("com.example.mpsfuel -> MainReceiver", "Enabling BroadcastReceiver for ACC states...");
            } catch (Exception e) {
                Log.i("com.example.mpsfuel -> MainReceiver", "BroadcastReceiver for ACC states is already enabled.");
                e.printStackTrace();
            }
        }
        if (AppUtils.hasLicense(context)) {
            if (Objects.equals(intent.getAction(), "action.setcurrentethanolmix")) {
                String receivedValue = intent.getStringExtra("ethanol_mix");
                if (receivedValue != null && !receivedValue.isEmpty()) {
                    int x;
                    try {
                        // Surrounding spaces are trimmed, so " 85 " parses as 85. A non-numeric
                        // value ends the method without saving anything.
                        x = Integer.parseInt(receivedValue.trim());
                    } catch (NumberFormatException e) {
                        Log.w("com.example.mpsfuel -> MainReceiver", "Ignoring non-numeric ethanol_mix value");
                        return;
                    }
                    // Only values from 0 to 100 are saved, as a decimal string. Other values are
                    // dropped without a toast.
                    if (x >= 0 && x <= 100) {
                        Toast.makeText(context.getApplicationContext(), context.getApplicationContext().getString(R.string.received_e_data_from_esi_msg), Toast.LENGTH_LONG).show();
                        AppUtils.saveStringPref(context, "car_current_ethanol_mix", String.valueOf(x));
                    }
                }
                // An ethanol-mix broadcast always stops here, so it never reaches the service
                // start below.
                return;
            }
            if (Objects.equals(intent.getAction(), "action.setfuelgaugevalueinpercent")) {
                String receivedValue = intent.getStringExtra("fuel_gauge");
                if (receivedValue != null && !receivedValue.isEmpty()) {
                    float xf;
                    try {
                        // The value is parsed as an integer, so a value such as "50.5" is rejected
                        // as non-numeric.
                        xf = Integer.parseInt(receivedValue.trim());
                    } catch (NumberFormatException e) {
                        Log.w("com.example.mpsfuel -> MainReceiver", "Ignoring non-numeric fuel_gauge value");
                        return;
                    }
                    if (xf >= 0 && xf <= 100.f) {
                        SharedPreferences sharedPref = context.getSharedPreferences(PreferenceHelper.getPreferencesName(context), Context.MODE_PRIVATE);
                        String carTankSize = sharedPref.getString("car_fuel_capacity", null);
                        int intCarTankSize;
                        // A missing capacity reaches parseInt as null, which throws
                        // NumberFormatException. That is caught here, and nothing is saved.
                        try {
                            intCarTankSize = Integer.parseInt(carTankSize);
                        } catch (NumberFormatException e) {
                            Log.w("com.example.mpsfuel -> MainReceiver", "Fuel tank capacity is not set");
                            return;
                        }
                        // The percentage is scaled by the tank capacity and then truncated. For
                        // example, 40% of 55 gives 22, and 33% of 50 gives 16.5, which is saved as
                        // 16.
                        int currentQtyInLiters = (int) ((xf / 100) * intCarTankSize);
                        AppUtils.saveStringPref(context, "actual_fuel_level_value", String.valueOf(currentQtyInLiters));
                    }
                }
                // A fuel-gauge broadcast also stops here, whether or not a value was saved.
                return;
            }
        }
        // This stage is reached only by actions other than the two handled above.
        if (AppUtils.hasLicense(context) && AppUtils.getBooleanSetting(context, "allow_gps_data_update_odo_distance") &&
                AppUtils.getBooleanSetting(context.getApplicationContext(), "location_disclosure_accepted")) {
            Context appContext = context.getApplicationContext();
            if (AppUtils.hasLocationPermissions(appContext) && AppUtils.hasBackgroundLocation(appContext)) {
                try {
                    // The toasts only vary the message by action. The service is started for any
                    // action that gets this far.
                    if (!DistanceUpdater.isRunning) {
                        if (Objects.equals(intent.getAction(), "android.intent.action.MY_PACKAGE_REPLACED")) {
                            Toast.makeText(context.getApplicationContext(), context.getApplicationContext().getString(R.string.restarting_app_after_upgrade), Toast.LENGTH_LONG).show();
                        }
                        if (Objects.equals(intent.getAction(), "android.intent.action.ACTION_POWER_CONNECTED")) {
                            Toast.makeText(context.getApplicationContext(), context.getApplicationContext().getString(R.string.restarting_app_after_unit_wake_up), Toast.LENGTH_LONG).show();
                        }
                        if (Objects.equals(intent.getAction(), "android.intent.action.SCREEN_ON")) {
                            Toast.makeText(context.getApplicationContext(), context.getApplicationContext().getString(R.string.restarting_app_after_unit_wake_up), Toast.LENGTH_LONG).show();
                        }
                        Log.i("com.example.mpsfuel -> MainReceiver", "Starting Distance updater foreground service as per app settings");
                        context.startForegroundService(new Intent(context, DistanceUpdater.class).setAction("start"));
                        // A second toast confirms the start, shown only when
                        // startForegroundService did not throw.
                        Toast.makeText(context, context.getString(R.string.app_name) + " " + context.getString(R.string.distance_updater_service_started_msg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("com.example.mpsfuel -> MainReceiver", "Unable to start Distance updater foreground service");
                    Log.e("com.example.mpsfuel -> MainReceiver", String.valueOf(e.getMessage()));
                }
            }
        }
    }
}
