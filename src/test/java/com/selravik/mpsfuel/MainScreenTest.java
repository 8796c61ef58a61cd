/*
 * Drives the fuel calculator's main screen under Robolectric, from saved settings to the figures,
 * dialogs, menus and started screens the user sees. Each test seeds the shared preferences through
 * open(), builds the activity and runs the main looper, then reads text views, the latest dialog
 * or the next started intent. The expected amounts come from the seeded tank of 60 liters, the
 * seeded level of 15 liters and the seeded mixes, worked through in the comments. Creating the
 * license file before the build turns on the full version. Some state is static in AppUtils and
 * DistanceUpdater, so a test that changes it puts it back.
 */
package com.selravik.mpsfuel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.listeners.AppUtils;
import com.selravik.mpsfuel.services.DistanceUpdater;
import java.io.File;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import preference.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Holds the most recent activity built by open(); each call to open() replaces it.
     */
    private ActivityController<FuelCalculator> controller;
    /**
     * The same preference store the activity reads, so values written here are what it sees on
     * creation.
     */
    private final SharedPreferences prefs = PreferenceHelper.getPreferences(RuntimeEnvironment.getApplication());

    // The settings as the first-run chain leaves them (vehicle 0: 60 liters, equatorial seasons), then extra pairs
    private FuelCalculator open(boolean full, String... kv) throws Exception {
        // Builds the preferences for one launch. With full true it first creates the license file;
        // it returns the activity after the main looper has run.
        SharedPreferences.Editor e = prefs.edit();
        String[] chain = {"selected_vehicle_value", "0", "cold_season_from_day", "320", "cold_season_to_day", "31",
                "hot_season_from_day", "32", "hot_season_to_day", "319", "car_current_ethanol_mix", "30",
                "car_target_ethanol_mix", "50", "measure_unit_value", "0", "distance_unit_value", "0", "gas_name", "Gas",
                "ethanol_name", "Superethanol E85", "actual_fuel_level_value", "15"};
        // The chain is read in key and value pairs.
        for (int i = 0; i < chain.length; i += 2) e.putString(chain[i], chain[i + 1]);
        // Every season gets 5% ethanol in the gas and 85% in the ethanol fuel, so the figures do
        // not depend on the day the test runs.
        for (String s : new String[] {"cold", "hot", "int"}) e.putString("gas_" + s + "_season_ethanol_mix", "5").putString("ethanol_" + s + "_season_ethanol_mix", "85");
        // Extra pairs are written after the chain, so a key given here overrides its first-run
        // value. An odd number of arguments fails at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) e.putString(kv[i], kv[i + 1]);
        // The write is committed synchronously so that it is stored before the activity reads the
        // preferences.
        e.commit();
        if (full) new File(AppUtils.getLicenseFilePath(RuntimeEnvironment.getApplication())).createNewFile();
        controller = Robolectric.buildActivity(FuelCalculator.class).setup();
        // Runs work posted to the main looper during setup, such as the dialogs the tests inspect,
        // before any assertion.
        idle();
        return controller.get();
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    private static String text(FuelCalculator a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
    private static AlertDialog dialog() { return (AlertDialog) ShadowDialog.getLatestDialog(); }
    private static String message(AlertDialog d) { return ((TextView) d.findViewById(android.R.id.message)).getText().toString(); }
    /**
     * Idles after the click so that whatever the button posts, such as a follow-up dialog or a
     * toast, has happened.
     */
    private static void click(AlertDialog d, int button) { d.getButton(button).performClick(); idle(); }

    @Test
    public void amountsLevelAndMessagesFollowTheTankLevel() throws Exception {
        FuelCalculator a = open(false);
        // 45 liters free need 60 * 0.50 - 15 * 0.30 = 25.5 of ethanol: (25.5 - 45 * 0.05) / 0.80 = 29.06 of E85
        assertEquals("15.94 liters", text(a, R.id.GasAddValue));
        assertEquals("29.06 liters", text(a, R.id.EthanolAddValue));
        assertEquals("15 liters", text(a, R.id.FuelActualLevelValueText));
        // 15 of 60 liters is 25%.
        assertEquals(" (25 %)", text(a, R.id.FuelActualLevelValuePercent));
        // The localized ethanol symbol and the word for current are swapped for fixed text, so
        // only the numbers and layout are compared.
        assertEquals(": E50 (current E30)", text(a, R.id.Target_MixText).replace(a.getString(R.string.ethanol_symbol), "E").replace(a.getString(R.string.current_text), "current"));
        // The label shows the seeded ethanol name without its trailing number.
        assertEquals("Superethanol E", text(a, R.id.EthanolAddText));
        assertEquals(30000, AppUtils.hpfpServiceInterval);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // The seeded hot season, 32 to 319, does not wrap the year end, so today is in it exactly
        // when it falls in that range; otherwise today is in the cold season, 320 to 31.
        boolean hot = day >= 32 && day <= 319;
        assertEquals(": " + a.getString(hot ? R.string.hot_season_text : R.string.cold_season_text) + " (" + a.getString(R.string.date_from_text) + " "
                + AppUtils.dayOfYearToDate(hot ? 32 : 320) + " " + a.getString(R.string.date_to_text) + " " + AppUtils.dayOfYearToDate(hot ? 319 : 31) + ")", text(a, R.id.SeasonText));
        a.actualFuelLevelSlider.setProgress(60);
        assertEquals(a.getString(R.string.tank_full_text), text(a, R.id.MessageText));
        // Moving the slider saves the level at once, as a string.
        assertEquals("60", prefs.getString("actual_fuel_level_value", null));
        // level 50: 10 free need 30 - 15 = 15 of ethanol: (15 - 0.5) / 0.80 = 18.13 of E85, 8.13 more than fits
        a.actualFuelLevelSlider.setProgress(50);
        // The shortfall also appears as a negative gas amount.
        assertTrue(text(a, R.id.MessageText).contains("at least 8.13 liters of fuel"));
        assertEquals("-8.13 liters", text(a, R.id.GasAddValue));
        assertEquals(View.GONE, a.continueReady.getVisibility()); // free version: no real fill
    }

    @Test
    public void seasonRangesWrapPastTheYearEndWhicheverSeasonItIs() throws Exception {
        // The southern defaults (hot 319..74, cold 121..273) turned round the year so that today stands where day d does
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Each row gives a day d in the original frame, the season expected there, and the
        // original bounds shown for it. 350 and 20 both fall in the hot range 319 to 74, which
        // wraps past the year end. 100 and 300 fall in the gaps, so the season is intermediate.
        Object[][] cases = {{350, "H", 319, 74}, {20, "H", 319, 74}, {200, "C", 121, 273}, {100, "I", 74, 121}, {300, "I", 273, 319}};
        for (Object[] c : cases) {
            // Rotates every bound by the same shift. Example: today 100 and d 350 give shift -250,
            // so day 319 becomes floorMod(318 - 250, 365) + 1 = 69, which keeps today at the same
            // place in the season.
            int shift = today - (int) c[0];
            java.util.function.IntFunction<String> day = d -> String.valueOf(Math.floorMod(d - 1 + shift, 365) + 1);
            FuelCalculator a = open(false, "hot_season_from_day", day.apply(319), "hot_season_to_day", day.apply(74),
                    "cold_season_from_day", day.apply(121), "cold_season_to_day", day.apply(273));
            // The case's day is included in the failure message so a failing row can be
            // identified.
            assertEquals("day " + c[0], c[1], AppUtils.currentSeason);
            int name = c[1].equals("H") ? R.string.hot_season_text : c[1].equals("C") ? R.string.cold_season_text : R.string.interseason_short_text;
            assertEquals(": " + a.getString(name) + " (" + a.getString(R.string.date_from_text) + " " + AppUtils.dayOfYearToDate(Integer.parseInt(day.apply((int) c[2])))
                    + " " + a.getString(R.string.date_to_text) + " " + AppUtils.dayOfYearToDate(Integer.parseInt(day.apply((int) c[3]))) + ")", text(a, R.id.SeasonText));
        }
    }

    @Test
    public void ethanolContentSliderSavesForTheSeasonAndRecomputes() throws Exception {
        FuelCalculator a = open(false);
        // Content 100 means the ethanol fuel is pure ethanol for the current season.
        a.currentEthanolMixSlider.setProgress(100);
        // (25.5 - 2.25) / 0.95 = 24.47 of ethanol fuel
        assertEquals("24.47 liters", text(a, R.id.EthanolAddValue));
        // The remaining 45 - 24.47 liters are gas.
        assertEquals("20.53 liters", text(a, R.id.GasAddValue));
        String season = AppUtils.currentSeason.equals("C") ? "cold" : AppUtils.currentSeason.equals("H") ? "hot" : "int";
        // The slider writes only the current season's key, so the season is read from AppUtils to
        // pick which key to check.
        assertEquals("100", prefs.getString("ethanol_" + season + "_season_ethanol_mix", null));
    }

    @Test
    public void fullVersionPartialFillAndContinueOpenTheRealFill() throws Exception {
        // Buttons mode replaces the sliders with plus and minus buttons, so the slider row is
        // hidden.
        prefs.edit().putBoolean("use_buttons_instead_of_sliders", true).commit();
        FuelCalculator a = open(true);
        assertEquals(View.GONE, a.findViewById(R.id.ActualFuelLevelSliderRow).getVisibility());
        a.actualFuelPlusButton.performClick();
        // Each plus step adds one liter; the minus click then returns the level to 15.
        assertEquals("16 liters", text(a, R.id.FuelActualLevelValueText));
        a.actualFuelMinusButton.performClick();
        // The partial fill can go at most up to the 45 liters still free.
        assertEquals(45, a.partialFuelFillLevelSlider.getMax());
        for (int k = 0; k < 5; k++) a.partialFuelMinusButton.performClick();
        // Five minus clicks take the partial fill from 45 down to 40 liters.
        assertEquals(a.getString(R.string.add_only_text) + " 40 liters", text(a, R.id.PartialFillLevelShowText));
        a.continueReady.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(RealFuelFilledActivity.class.getName(), i.getComponent().getClassName());
        // The real fill screen gets the tank level and the two amounts as two-decimal strings;
        // 12.50 plus 27.50 make up the 40 liters chosen.
        assertEquals("15", i.getStringExtra("tank_level"));
        assertEquals("12.50", i.getStringExtra("gas_filled"));
        assertEquals("27.50", i.getStringExtra("eth_filled"));
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void firstLaunchShowsTheCountryWarningAndTheHpfpMessageOnce() throws Exception {
        open(false);
        // The Japanese locale brings up the country warning first, then the message about wear
        // from running on ethanol.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        String country = message((AlertDialog) ShadowDialog.getShownDialogs().get(0));
        assertTrue(country.startsWith("Ethanol fuel may not be sold in 日本"));
        assertTrue(message(dialog()).startsWith("Running on Superethanol E85 puts extra wear"));
        open(false);
        // A second launch adds only the country warning, so the wear message is shown just once.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        assertEquals(country, message(dialog()));
    }

    @Test
    public void hpfpServicingPromptResetsTheMarkOrWarns() throws Exception {
        // 40000 - 10000 reaches the 30000 interval, so every launch with these values asks about
        // servicing.
        String[] due = {"hpfp_last_serviced_distance", "10000", "odometer_distance_after_filled", "40000"};
        prefs.edit().putBoolean("hpfp_service_alert_enabled", true).commit();
        // the odometer is stored in the chosen unit and asked about as typed
        FuelCalculator a = open(true, "hpfp_last_serviced_distance", "10000", "odometer_distance_after_filled", "45500", "distance_unit_value", "1");
        // The miles unit changes only the label; the odometer value is shown as stored.
        assertEquals(a.getString(R.string.did_you_do_the_hpfp_servicing_after_msg) + " 45500 miles ?", message(dialog()));
        a = open(true, due);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Confirming moves the last serviced mark to the current odometer reading.
        assertEquals("40000", prefs.getString("hpfp_last_serviced_distance", null));
        assertEquals(a.getString(R.string.well_done_i_reset_the_hpfp_servicing_alert_system), ShadowToast.getTextOfLatestToast());
        open(true, due);
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        // Declining brings up a reminder and keeps the old mark.
        assertEquals(a.getString(R.string.please_remember_to_service_your_hpfp_msg), message(dialog()));
        assertEquals("10000", prefs.getString("hpfp_last_serviced_distance", null));
    }

    /**
     * Selects a menu item and returns the started intent. An intent wrapped in a chooser is
     * unwrapped, and null means nothing was started, as when the item opens a dialog.
     */
    private static Intent menu(FuelCalculator a, int id) {
        a.onOptionsItemSelected(new RoboMenuItem(id));
        idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        return i != null && Intent.ACTION_CHOOSER.equals(i.getAction()) ? i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
    }

    @Test
    public void menuEntriesStartWhatTheyName() throws Exception {
        FuelCalculator a = open(true);
        int[] ids = {R.id.menu_car_settings, R.id.menu_fuel_settings, R.id.menu_season_settings, R.id.menu_app_settings};
        Class<?>[] screens = {MPSCarSettingsActivity.class, FuelSettingsActivity.class, SeasonsSettingsActivity.class, AppSettingsActivity.class};
        // Each settings entry starts its own screen.
        for (int k = 0; k < ids.length; k++) assertEquals(screens[k].getName(), menu(a, ids[k]).getComponent().getClassName());
        // a screen handing back its result (103: fuels) starts the calculator afresh with what it saved
        Intent fuels = menu(a, R.id.menu_fuel_settings);
        // Stands in for what the fuel screen would have saved before returning.
        prefs.edit().putString("car_target_ethanol_mix", "30").commit();
        shadowOf(a).receiveResult(fuels, 103, null);
        idle();
        // The result makes the calculator finish and start a new FuelCalculator.
        assertTrue(a.isFinishing());
        Intent again = shadowOf(a).getNextStartedActivity();
        assertEquals(FuelCalculator.class.getName(), again.getComponent().getClassName());
        a = Robolectric.buildActivity(FuelCalculator.class, again).setup().get();
        // With target 30: 60 * 0.30 - 4.5 = 13.5 of ethanol, and (13.5 - 2.25) / 0.80 = 14.06.
        assertEquals("14.06 liters", text(a, R.id.EthanolAddValue));
        assertNull(menu(a, R.id.menu_about_app));
        assertTrue(message(dialog()).contains("Version: 1.0 (1)"));
        assertNull(menu(a, R.id.menu_see_full_version_capabilities));
        assertEquals(a.getString(R.string.full_versions_capabilities_msg), message(dialog()));
        assertEquals("https://play.google.com/store/apps/details?id=com.selravik.mpsfuelfull", menu(a, R.id.menu_get_full_version_from_store).getDataString());
        assertTrue(menu(a, R.id.menu_donate).getDataString().startsWith("https://www.paypal.com/cgi-bin/webscr?cmd=_donations"));
        Intent share = menu(a, R.id.menu_share_app);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.selravik.mpsfuel", share.getStringExtra(Intent.EXTRA_TEXT));
        Intent privacy = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/MPS-Mazdaspeed-Ethanol-mixer/wiki/Privacy-policy"));
        // Registers a browser activity for the privacy intent, so the shadow package manager can
        // resolve it.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "web";
        browser.activityInfo.name = "web.Browser";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(privacy, browser);
        assertEquals(privacy.getData(), menu(a, R.id.menu_privacy_policy).getData());
    }

    @Test
    public void wrongUnlockCodeChangesNothingAndBackAsksToQuit() throws Exception {
        FuelCalculator a = open(false);
        assertNull(menu(a, R.id.menu_unlock_full_version));
        ((EditText) ((ViewGroup) dialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("12345");
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(AppUtils.hasLicense(a));
        // A wrong code leaves the license off and starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.onBackPressed();
        assertTrue(message(dialog()).startsWith(a.getString(R.string.do_you_want_to_quit)));
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        // Declining the quit question keeps the activity running.
        assertFalse(a.isFinishing());
        a.onBackPressed();
        DistanceUpdater.isRunning = true; // keeps the process alive, as a running distance service does
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Put back at once, because the flag is static and later tests would otherwise see a
        // running service.
        DistanceUpdater.isRunning = false;
        assertTrue(a.isFinishing());
    }
}
