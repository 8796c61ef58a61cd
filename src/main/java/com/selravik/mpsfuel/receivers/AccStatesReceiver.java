/*
 * Starts the DistanceUpdater foreground service with action "start" when an ACC-on broadcast
 * arrives. Every one of these must hold: a license, the GPS odometer-update setting on, the
 * location disclosure accepted, location and background location permissions granted, and the
 * service not already running. Either of the two ACC-on actions also shows a restart toast. Any
 * other action, such as ACC-off, starts nothing but still reaches the log line. An exception while
 * starting is caught and logged.
 */
package com.selravik.mpsfuel.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.selravik.mpsfuel.R;
import com.selravik.mpsfuel.services.DistanceUpdater;

import app.listeners.AppUtils;

import java.util.Objects;

public class AccStatesReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The disclosure flag is read through the application context, while the other two checks
        // use the context passed in.
        if (AppUtils.hasLicense(context) && AppUtils.getBooleanSetting(context, "allow_gps_data_update_odo_distance") &&
                AppUtils.getBooleanSetting(context.getApplicationContext(), "location_disclosure_accepted")) {
            Context appContext = context.getApplicationContext();
            if (AppUtils.hasLocationPermissions(appContext) && AppUtils.hasBackgroundLocation(appContext)) {
                try {
                    if (!DistanceUpdater.isRunning) {
                        // The two ACC-on actions are handled the same way.
                        if (Objects.equals(intent.getAction(), "com.fyt.boot.ACCON")) {
                            Toast.makeText(context.getApplicationContext(), context.getApplicationContext().getString(R.string.restarting_app_after_poweron), Toast.LENGTH_LONG).show();
                            context.startForegroundService(new Intent(context, DistanceUpdater.class).setAction("start"));
                        }
                        if (Objects.equals(intent.getAction(), "local.action.accon")) {
                            Toast.makeText(context.getApplicationContext(), context.getApplicationContext().getString(R.string.restarting_app_after_poweron), Toast.LENGTH_LONG).show();
                            context.startForegroundService(new Intent(context, DistanceUpdater.class).setAction("start"));
                        }
                        // This is logged whenever the service was not running, even when the
                        // action matched neither ACC-on name.
                        Log.i("com.example.mpsfuel -> AccStatesReceiver", "Starting Distance updater foreground service as per app settings");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("com.example.mpsfuel -> AccStatesReceiver", "Unable to start Distance updater foreground service");
                    Log.e("com.example.mpsfuel -> AccStatesReceiver", String.valueOf(e.getMessage()));
                }
            }
        }
    }
}
