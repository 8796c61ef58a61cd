/*
 * Exercises the app's broadcast receivers under Robolectric. setUp grants location permissions,
 * enables GPS distance updates, accepts the disclosure, sets a tank capacity of 60 and reports the
 * platform property as fyt. The two tests split on whether the licence file exists: with it, value
 * broadcasts are saved and each start broadcast must start DistanceUpdater; without it, nothing is
 * saved or started. send isolates one broadcast's effect, and accReceivers counts the runtime ACC
 * registrations.
 */
package com.selravik.mpsfuel.receivers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import app.listeners.AppUtils;
import com.selravik.mpsfuel.services.DistanceUpdater;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        AppUtils.saveBooleanPref(app, "allow_gps_data_update_odo_distance", true);
        AppUtils.saveBooleanPref(app, "location_disclosure_accepted", true);
        AppUtils.saveStringPref(app, "car_fuel_capacity", "60");
        ShadowSystemProperties.override("ro.fyt.platform", "fyt");
        // Cleared before each test so registration counts start from no stored receiver, and the 1
        // and 0 asserted below do not depend on test order.
        MainReceiver.accStatesReceiver = null; // a new process
    }

    // ACC receivers MainReceiver registers at run time on FYT units (the manifest's one has no priority)
    long accReceivers() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof AccStatesReceiver && w.intentFilter.getPriority() == 999).count();
    }

    // sends through the manifest's receivers; answers the service start it caused, if any
    Intent send(Intent intent) {
        // Clearing first means only a start caused by this broadcast can be returned.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(intent);
        // Broadcast delivery is queued on the main looper, so idle makes the receivers run before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when no service was started; of several starts, only the first is returned.
        return shadowOf(app).getNextStartedService();
    }

    Intent[] starts() {
        // The four paths expected to start DistanceUpdater: two ACC-on actions, boot completed,
        // and an explicit intent to DistanceUpdaterRestarter.
        return new Intent[] {new Intent("com.fyt.boot.ACCON"), new Intent("local.action.accon"),
                new Intent("android.intent.action.BOOT_COMPLETED"), new Intent("RestartDistanceUpdaterService").setClass(app, DistanceUpdaterRestarter.class)};
    }

    void sendValues() {
        // Value broadcasts must never start the service; the padded " 30 " is expected back
        // trimmed as "30" in the licensed test.
        assertNull(send(new Intent("action.setcurrentethanolmix").putExtra("ethanol_mix", " 30 ")));
        assertNull(send(new Intent("action.setfuelgaugevalueinpercent").putExtra("fuel_gauge", "25")));
    }

    @Test
    public void licensedReceiversSaveValuesAndStartTheService() throws Exception {
        // An empty file at the licence path is all this test supplies to take the licensed branch.
        new File(AppUtils.getLicenseFilePath(app)).createNewFile();
        sendValues();
        assertEquals("30", AppUtils.getStringSetting(app, "car_current_ethanol_mix"));
        // The gauge percentage becomes litres of the tank: 25 percent of the 60 set in setUp gives
        // 15.
        assertEquals("15", AppUtils.getStringSetting(app, "actual_fuel_level_value"));
        assertEquals(1, accReceivers()); // once, not on every broadcast
        for (Intent intent : starts()) {
            Intent started = send(intent);
            // The action is the failure message, so a broken path names itself.
            assertEquals(intent.getAction(), DistanceUpdater.class.getName(), started.getComponent().getClassName());
            assertEquals("start", started.getAction());
        }
        assertNull(send(new Intent("com.fyt.boot.ACCOFF")));
        // a service start that fails with no message is logged, not thrown out of the receiver
        new MainReceiver().onReceive(new ContextWrapper(app) {
            @Override public ComponentName startForegroundService(Intent service) { throw new IllegalStateException(); }
        }, new Intent("android.intent.action.BOOT_COMPLETED"));
    }

    @Test
    public void unlicensedReceiversStartAndSaveNothing() {
        sendValues();
        assertNull(AppUtils.getStringSetting(app, "car_current_ethanol_mix"));
        assertNull(AppUtils.getStringSetting(app, "actual_fuel_level_value"));
        assertEquals(0, accReceivers());
        // Without the licence, none of the four start paths may reach the service.
        for (Intent intent : starts()) assertNull(intent.getAction(), send(intent));
    }
}
