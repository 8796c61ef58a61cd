/*
 * Runs DistanceUpdater through a whole life under Robolectric. The test seeds a licence file,
 * location permissions, the preferences of a last fill and one CSV history row, then starts the
 * service with the start action. It then feeds location batches straight into its locationCallback
 * and reads notification 4544 back after each. The odometer preference, the estimated fuel left
 * and the reserve warning are checked against the haversine distance computed here. It then checks
 * a fill recorded mid-run and zero-length moves, and finally the stop action, destroy and the
 * restart that follows.
 */
package com.selravik.mpsfuel.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Looper;
import app.listeners.AppUtils;
import com.google.android.gms.location.LocationResult;
import com.selravik.mpsfuel.R;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DistanceServiceTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * A bare fix with provider gps and no time, accuracy or speed set.
     */
    static Location at(double lat, double lon) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        return l;
    }

    // great-circle distance in metres (haversine, mean Earth radius)
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        // Example: 0.1 degree of latitude is 6371000 × 0.001745 ≈ 11 120 m; the assertions compare
        // against this with a 15 m tolerance.
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    Notification drive(DistanceUpdater service, Location... run) {
        // Calls the service's callback directly, with no location provider involved, passing the
        // fixes as one batch in order.
        service.locationCallback.onLocationResult(LocationResult.create(Arrays.asList(run)));
        // Whatever the service last posted under id 4544, or null if it posted nothing.
        return shadowOf(DistanceUpdater.notificationManager).getNotification(4544);
    }

    @Test
    public void startCountsDistanceEstimatesFuelAndStopRestarts() throws Exception {
        // behind the licence check of the callers: the licence file a valid unlock code creates
        new File(AppUtils.getLicenseFilePath(app)).createNewFile();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // a last fill as SaveFuelFillClickListener saves it: 5 on arrival, 20 + 10 filled, 6.5 per 100
        for (String[] kv : new String[][] {{"car_fuel_capacity", "50"}, {"odo_distance_after_last_fuel_fill", "0"},
                {"last_date_fuel_filled", "2024-03-01"}, {"last_fuel_qty_on_pump_arrival", "5"}, {"last_gas_fuel_filled", "20"},
                {"last_ethanol_fuel_filled", "10"}}) AppUtils.saveStringPref(app, kv[0], kv[1]);
        AppUtils.saveBooleanPref(app, "allow_gps_data_update_odo_distance", true);
        AppUtils.saveBooleanPref(app, "location_disclosure_accepted", true);
        Files.write(new File(AppUtils.getCsvFilePath(app)).toPath(),
                "header\n2024-03-01;10:00:00;liters;20.0;10.0;5;85;kilometers;12500;500;6.5\n".getBytes());

        ServiceController<DistanceUpdater> controller =
                Robolectric.buildService(DistanceUpdater.class, new Intent().setAction("start")).create().startCommand(0, 1);
        DistanceUpdater service = controller.get();
        // isRunning is static, so it is read from the class, not from the instance.
        assertTrue(DistanceUpdater.isRunning);
        assertEquals(4544, shadowOf(service).getLastForegroundNotificationId());
        assertNotNull(shadowOf(DistanceUpdater.notificationManager).getNotification(4544));

        // The first fix only sets a starting point; the assertion below expects it to add no
        // distance.
        drive(service, at(48.0, 2.0));
        Notification n = drive(service, at(47.95, 2.02), at(48.1, 2.05));
        double step = Double.parseDouble(AppUtils.getStringSetting(app, "odo_distance_after_last_fuel_fill"));
        // Only the batch's last fix counts: 48.0,2.0 to 48.1,2.05 is about 11 720 m, while a path
        // through the middle fix would be about 22.6 km.
        assertEquals(metres(48.0, 2.0, 48.1, 2.05), step, 15);
        // 35 litres is 5 on arrival plus 20 and 10 filled. No preference holds the 6.5 per 100 km,
        // so it can only come from the CSV row's last field: about 0.76 litre times distanceFactor
        // is subtracted.
        double left = 35 - 6.5 / 100 * step / 1000.0 * AppUtils.distanceFactor;
        String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The expected value is formatted in the default locale, so a decimal comma still matches
        // when the service formats the same way.
        assertTrue(text, text.contains(app.getString(R.string.estimated_fuel_remaining_in_tank) + ": "
                + String.format(Locale.getDefault(), "%.1f", left) + " liters"));
        // Black is the colour expected while the estimate stays above the reserve.
        assertEquals(Color.BLACK, n.color);

        // 7 degrees further the estimate falls under the reserve (a tenth of the 50 tank)
        n = drive(service, at(55.1, 2.05));
        // 7 degrees of latitude is about 778 km, bringing the total near 790 km. At 6.5 per 100
        // and a factor of 1, that uses about 51 litres, more than the 35, so the estimate falls
        // below the 5 litre reserve.
        text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, text.endsWith("*** YOU NEED TO ADD FUEL ***"));
        assertEquals(Color.RED, n.color);

        // a fill recorded while the service runs: its values from the next fix on, the reserve judged afresh
        AppUtils.saveStringPref(app, "last_fuel_qty_on_pump_arrival", "20");
        AppUtils.saveStringPref(app, "last_gas_fuel_filled", "10");
        AppUtils.saveStringPref(app, "last_ethanol_fuel_filled", "30");
        AppUtils.saveStringPref(app, "last_time_fuel_filled", "11:00:00");
        AppUtils.saveStringPref(app, "odo_distance_after_last_fuel_fill", "0");
        // The same point as the previous fix adds no distance, so the estimate rests on the new
        // fill alone.
        n = drive(service, at(55.1, 2.05));
        text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // 40.0 is the sum of the two filled amounts, 10 + 30.
        assertTrue(text, text.contains("You had 20.0 liters\nYou filled 40.0 liters"));
        assertFalse(text, text.contains("***"));
        assertEquals(Color.BLACK, n.color);

        // identical fixes, where rounding takes acos just past 1, add nothing; the next move counts as usual
        drive(service, at(40.0032, 2.0));
        // With the preference removed, the identical fix must leave exactly 0, so a missing value
        // has to count as zero.
        AppUtils.saveStringPref(app, "odo_distance_after_last_fuel_fill", null);
        drive(service, at(40.0032, 2.0));
        // A delta of 0 demands exact zero; a NaN reading fails as well.
        assertEquals(0.0, Double.parseDouble(AppUtils.getStringSetting(app, "odo_distance_after_last_fuel_fill")), 0);
        drive(service, at(40.0132, 2.0));
        // 0.01 degree of latitude is about 1 112 m.
        assertEquals(metres(40.0032, 2.0, 40.0132, 2.0), Double.parseDouble(AppUtils.getStringSetting(app, "odo_distance_after_last_fuel_fill")), 15);

        // The stop action arrives as start id 2, after the first command's id 1.
        controller.withIntent(new Intent().setAction("stop")).startCommand(0, 2);
        // The service must stop itself in answer to stop, not merely be destroyed.
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertFalse(DistanceUpdater.isRunning);
        // its end reaches DistanceUpdaterRestarter, which starts it again
        shadowOf(Looper.getMainLooper()).idle();
        // After idle, the first service start must be DistanceUpdater again, with the start
        // action.
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(DistanceUpdater.class.getName(), restart.getComponent().getClassName());
        assertEquals("start", restart.getAction());
    }
}
