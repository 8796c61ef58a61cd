/*
 * Exercises the app settings screen, the toast and dialog helpers of AppUtils and the splash
 * screen under Robolectric, together with SettingsScreensTest's statically imported helpers. The
 * helpers here read the latest dialog and toast and reach preferences inside the settings fragment
 * of AppSettingsActivity.instance, so option and turnOn need that activity to be open. Static
 * flags of AppUtils and DistanceUpdater are set and reset inside the tests because they outlive
 * each test's activities.
 */
package com.selravik.mpsfuel;

import static android.content.DialogInterface.*;
import static com.selravik.mpsfuel.SettingsScreensTest.*;
import static com.selravik.mpsfuel.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.*;
import androidx.preference.*;
import app.listeners.AppUtils;
import com.selravik.mpsfuel.services.DistanceUpdater;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** App settings, AppUtils' toast and dialogs, and the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    static final String GPS = "allow_gps_data_update_odo_distance", BACKGROUND = "android.permission.ACCESS_BACKGROUND_LOCATION";
    static final String[] LOCATION = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    static AlertDialog dialog() { return (AlertDialog) ShadowDialog.getLatestDialog(); }
    static String message() { return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString(); }
    /**
     * Idling the main looper after the click lets the button's listener, and anything it posts,
     * run before the next assertion.
     */
    static void click(int button) { dialog().getButton(button).performClick(); idle(); }
    static <T extends Preference> T option(String key) {
        return ((PreferenceFragmentCompat) AppSettingsActivity.instance.getSupportFragmentManager().findFragmentById(app_settings_layout)).findPreference(key);
    }
    /**
     * setChecked runs the preference's change listener; the idle lets whatever it posts, such as a
     * dialog or toast, appear.
     */
    static void turnOn(String key) { ((SwitchPreference) option(key)).setChecked(true); idle(); }
    /**
     * Reads the permissions of the last request the settings activity made.
     */
    static String[] requested() { return shadowOf(AppSettingsActivity.instance).getLastRequestedPermission().requestedPermissions; }
    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    @Test
    public void buttonsAndSensorSwitchesThenMainScreen() {
        prefs().edit().putBoolean("permanent_license", true).commit();
        start(SET);
        AppSettingsActivity settings = open(menu_app_settings, AppSettingsActivity.class, false);
        // The sensor switch is hidden, but toggling it in code still reaches its listener.
        assertFalse(option("receive_ethanol_mix_from_incar_sensor").isVisible());
        turnOn("receive_ethanol_mix_from_incar_sensor");
        assertEquals(s(R.string.work_in_progress_msg), toast());
        // Reading with default true shows that false was actually stored, so the switch was
        // refused along with the notice.
        assertFalse(prefs().getBoolean("receive_ethanol_mix_from_incar_sensor", true));
        turnOn("use_buttons_instead_of_sliders");
        assertTrue(AppUtils.useButtons);
        back(settings, 0, 101);
        // After returning, the main screen shows the button row for the fuel level in place of the
        // slider row.
        assertEquals(View.VISIBLE, calc.findViewById(ActualFuelLevelButtonRow).getVisibility());
        assertEquals(View.GONE, calc.findViewById(ActualFuelLevelSliderRow).getVisibility());
    }

    @Test
    public void gpsSwitchThroughWhitelistDisclosureAndPermissionsToService() throws Exception {
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        // a screen recreated after the process died gets the result with no key set: nothing to do
        AppSettingsActivity.currentKey = null;
        // With no key set, a granted result starts no service.
        settings.onRequestPermissionsResult(0, LOCATION, new int[] {0, 0});
        assertNull(shadowOf(app()).getNextStartedService());
        // Without premium, the car services category title carries the pro-only note.
        assertTrue(option("car_services_category").getTitle().toString().endsWith("(" + s(R.string._pro_version_only_msg) + ")"));
        assertFalse(option(GPS).isVisible()); // Play services answer 9 here
        // FYT head unit that has not whitelisted the app: the whitelist zip is offered
        File zip = new File(settings.getFilesDir().getParent(), "whitelist/MPS_Fuel_Mixer_Whitelister.zip");
        // An empty file is put at the zip's path before the switch is turned on.
        zip.getParentFile().mkdirs();
        zip.createNewFile();
        // With premium on and the cloud and service flags off, turning the switch on brings the
        // whitelist dialog. Its positive button starts a chooser whose wrapped intent carries a
        // stream.
        AppUtils.premiumFlag = true;
        AppUtils.cloudFlag = DistanceUpdater.isRunning = false;
        turnOn(GPS);
        assertTrue(message().startsWith("This FYT based head unit"));
        click(BUTTON_POSITIVE);
        assertNotNull(((Intent) shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        // Premium is switched off again before the next attempt, and that attempt shows the
        // disclosure.
        AppUtils.premiumFlag = false;
        // the disclosure first; accepting it asks for foreground location, refused here
        turnOn(GPS);
        assertEquals(s(R.string.location_disclosure_msg), message());
        click(BUTTON_POSITIVE);
        assertTrue(AppUtils.getBooleanSetting(settings, "location_disclosure_accepted"));
        assertArrayEquals(LOCATION, requested());
        // Foreground location is refused; the negative button of the dialog that follows leaves
        // the setting off.
        settings.onRequestPermissionsResult(0, LOCATION, new int[] {-1, -1});
        click(BUTTON_NEGATIVE);
        assertFalse(prefs().getBoolean(GPS, true));
        // next try: foreground, then background, then the setting is on and the service starts
        turnOn(GPS);
        // The disclosure is already accepted, so this attempt opens with a toast and a dialog.
        assertEquals(s(R.string.asking_for_foreground_permissions_text), toast());
        click(BUTTON_POSITIVE);
        assertArrayEquals(LOCATION, requested());
        shadowOf(app()).grantPermissions(LOCATION);
        settings.onRequestPermissionsResult(0, LOCATION, new int[] {0, 0});
        // After foreground location is granted, a second dialog's positive button asks for
        // background location.
        click(BUTTON_POSITIVE);
        assertEquals(BACKGROUND, requested()[0]);
        shadowOf(app()).grantPermissions(BACKGROUND);
        settings.onRequestPermissionsResult(0, new String[] {BACKGROUND}, new int[] {0});
        // Idling lets the result reach the preference and the service start before the checks.
        idle();
        assertTrue(prefs().getBoolean(GPS, false));
        assertEquals("start", shadowOf(app()).getNextStartedService().getAction());
        // off stops the running service
        shadowOf(app()).clearStartedServices();
        // isRunning is true only while the commit runs, so the preference listener sees a running
        // service and sends "stop". Resetting it afterwards keeps later tests from seeing a
        // running service.
        DistanceUpdater.isRunning = true;
        prefs().edit().putBoolean(GPS, false).commit();
        DistanceUpdater.isRunning = false;
        assertEquals("stop", shadowOf(app()).getNextStartedService().getAction());
    }

    @Test
    public void toastDialogsAndDisclosure() {
        AppSettingsActivity host = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        AppUtils.showCustomToast(host, host, "hello");
        assertEquals("hello", toast());
        // The last argument decides whether OK finishes the host: false keeps it open, and true,
        // further down, finishes it.
        AppUtils.showDialog(host, "I", "Title", "Stay", "OK", false);
        assertEquals("Stay", message());
        click(BUTTON_POSITIVE);
        assertFalse(dialog().isShowing() || host.isFinishing());
        // Accepting shows a confirmation. Declining stores false and says the distance measurement
        // service cannot be used.
        AppUtils.showLocationDisclosure(host, host, false, false);
        click(BUTTON_POSITIVE);
        assertEquals(s(R.string.disclosuer_accepted_msg), message());
        AppUtils.showLocationDisclosure(host, host, false, false);
        click(BUTTON_NEGATIVE);
        assertFalse(AppUtils.getBooleanSetting(host, "location_disclosure_accepted"));
        assertEquals(s(R.string.unable_to_use_the_distance_measurement_service_msg), message());
        AppUtils.showDialog(host, "W", "Title", "Leave", "OK", true);
        click(BUTTON_POSITIVE);
        assertTrue(host.isFinishing());
    }

    @Test
    public void themeFromAppSettingsAndSplashUnlockedThenCalculator() {
        seed(SET); // a new night mode recreates the activities still alive, also earlier tests' calculators
        Robolectric.buildActivity(AppSettingsActivity.class).setup();
        ((ListPreference) option("app_theme_mode")).setValue("2");
        idle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        ((ListPreference) option("app_theme_mode")).setValue("0");
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        prefs().edit().putBoolean("permanent_license", true).putString("app_theme_mode", "2").commit();
        // With the licence flag and theme "2" stored, the splash applies night mode itself and
        // shows the unlocked text.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(text(splash, splashscreen_text).endsWith(" Unlocked"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The default night mode is static and outlives the test, so it is reset here.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        AppUtils.pendingText = "";
        // 2.5 s of looper time is enough for the splash to start the calculator and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(FuelCalculator.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
