/*
 * Starts the DistanceUpdater foreground service again when a broadcast arrives. It does so only
 * when there is a license, the location disclosure is accepted, the GPS odometer-update setting is
 * on, background location is granted and the service is not already running.
 */
package com.selravik.mpsfuel.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selravik.mpsfuel.services.DistanceUpdater;

import app.listeners.AppUtils;

public class DistanceUpdaterRestarter extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppUtils.hasLicense(context) && AppUtils.getBooleanSetting(context, "location_disclosure_accepted")) {
            if (AppUtils.getBooleanSetting(context, "allow_gps_data_update_odo_distance") && AppUtils.hasBackgroundLocation(context)) {
                Log.i("com.example.mpsfuel -> DistanceUpdaterRestarter Broadcast Listened", "DistanceUpdater Service tried to stop, I will attempt to launch it");
                // The isRunning check keeps a second start request from being sent while the
                // service is already up.
                if (!DistanceUpdater.isRunning) {
                    context.startForegroundService(new Intent(context, DistanceUpdater.class).setAction("start"));
                }
            }
        }
    }
}
