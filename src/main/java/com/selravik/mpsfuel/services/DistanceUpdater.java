/*
 * Runs the distance counting as a foreground location service. onCreate prepares the notification
 * channel, the notification builder, the fused location client and DistanceCallback.
 * onStartCommand goes foreground on every command, then either stops on "stop" or, once per run,
 * loads the last fill and requests high-accuracy updates every 5000 ms on the main looper. The
 * fill-derived fields are left for the code that DistanceCallback hands each update to, and
 * readLastFill refreshes them only when the saved fill date or time changes. onDestroy removes the
 * updates and sends the restart broadcast.
 */
package com.selravik.mpsfuel.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import callbacks.DistanceCallback;

import com.google.android.gms.internal.measurement.c4_2;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.selravik.mpsfuel.Launcher;
import com.selravik.mpsfuel.R;
import com.selravik.mpsfuel.receivers.DistanceUpdaterRestarter;

import preference.PreferenceHelper;

import app.listeners.AppUtils;

/**
 * Foreground service that counts the distance driven from location updates ("start"; "stop" ends
 * it, and its end asks DistanceUpdaterRestarter to start it again). Each update runs
 * TaggedWrapper.c through DistanceCallback, which adds the distance since the last fill and shows
 * it with the fuel estimate in notification 4544. The estimate starts from the last fill, read
 * again whenever a new one is recorded: the level on arrival and the amounts filled (preferences),
 * and the volume unit and consumption of the last log record (fields 2 and 10).
 */
public class DistanceUpdater extends Service {
    /**
     * This is static so it survives across service instances in the same process. It is set by the
     * first start command and cleared in onDestroy, which keeps a repeated "start" from
     * registering the updates twice.
     */
    public static boolean isRunning;
    public static NotificationManager notificationManager;
    public Location currentLocation;
    public Location lastLocation;
    public boolean hasConsumption;
    public double fuelConsumption;
    public double fuelAdded;
    public double fuelLevel;
    public double fuelReserve;
    public boolean needsFuel;
    /**
     * Fields of the last fuel log record, split on ";"; this is a single empty field when the log
     * has no records.
     */
    public String[] units;
    public NotificationCompat.Builder notificationBuilder;
    public PendingIntent contentIntent;
    public FusedLocationProviderClient locationClient;
    public DistanceCallback locationCallback;
    /** Date and time of the fill that the estimate was read from */
    private String fillRead;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = getSystemService(NotificationManager.class);
        // Creating a channel whose id already exists does not add a second one, so repeating this
        // on every onCreate leaves one low-importance (silent) channel.
        notificationManager.createNotificationChannel(new NotificationChannel("distance_updater", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        // From Android 12 every PendingIntent must declare whether it is mutable; tapping the
        // notification opens the Launcher.
        contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, Launcher.class), PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder = new NotificationCompat.Builder(this, "distance_updater").setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.updating_odo_distance_in_background_msg))
                .setContentIntent(contentIntent).setOngoing(true).setOnlyAlertOnce(true);
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        locationCallback = new DistanceCallback(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Callers send "stop" with startForegroundService too, so every command goes foreground first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29 the location type is passed here, so the service may use location while
            // it is in the foreground.
            startForeground(4544, notificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(4544, notificationBuilder.build());
        }
        // A START_STICKY restart delivers a null intent, which falls through to the normal start.
        if (intent != null && "stop".equals(intent.getAction())) {
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
            return START_NOT_STICKY;
        }
        if (!isRunning) {
            isRunning = true;
            readLastFill();
            // Updates are delivered on the main looper, so the handling code runs on the UI
            // thread.
            locationClient.requestLocationUpdates(new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5000).build(),
                    locationCallback, Looper.getMainLooper());
        }
        // START_STICKY asks the system to recreate the service after it is killed, which arrives
        // with the null intent handled above.
        return START_STICKY;
    }

    /**
     * Reads the last fill when it is not the one read before (DistanceCallback asks before each
     * update): a fill recorded while the service runs is shown from its next update on, and the
     * reserve warning is judged afresh from it.
     */
    public void readLastFill() {
        SharedPreferences prefs = PreferenceHelper.getPreferences(this);
        // Missing values are concatenated as "null", giving "null null". That never equals the
        // initial null in fillRead, so the first call always reads.
        String fill = prefs.getString("last_date_fuel_filled", null) + " " + prefs.getString("last_time_fuel_filled", null);
        if (fill.equals(fillRead)) {
            return;
        }
        fillRead = fill;
        units = c4_2.e(AppUtils.getCsvFilePath(this)).split(";");
        fuelLevel = number(prefs.getString("last_fuel_qty_on_pump_arrival", null));
        // The two amounts are added. For example, "30,5" gas and "10" ethanol give 40.5; a missing
        // amount counts as 0.
        fuelAdded = number(prefs.getString("last_gas_fuel_filled", null)) + number(prefs.getString("last_ethanol_fuel_filled", null));
        // Nothing in the app names a reserve amount; a tenth of the tank is taken as the reserve.
        fuelReserve = number(prefs.getString("car_fuel_capacity", null)) / 10.0;
        // Field 10 exists only when the record has at least 11 fields; a shorter or empty record
        // gives 0, which marks the consumption as unknown.
        fuelConsumption = units.length > 10 ? number(units[10]) : 0.0;
        hasConsumption = fuelConsumption > 0.0;
        // A new fill clears the warning, so the reserve warning is decided again from the new
        // level.
        needsFuel = false;
    }

    /** A stored number, typed with "," or "."; 0 when missing or not a number. */
    private static double number(String value) {
        try {
            // For example, "12,5" becomes 12.5. A null value throws NullPointerException and text
            // that is not a number throws NumberFormatException; both are caught below.
            return Double.parseDouble(value.trim().replace(",", "."));
        } catch (RuntimeException e) {
            return 0.0;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound, so it is driven only through start commands.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopped or not, the updates end with the service.
        locationClient.removeLocationUpdates(locationCallback);
        isRunning = false;
        // The broadcast names the receiver class explicitly, so only DistanceUpdaterRestarter gets
        // it, whether the service was stopped on purpose or destroyed by the system.
        sendBroadcast(new Intent("RestartDistanceUpdaterService").setClass(this, DistanceUpdaterRestarter.class));
    }
}
