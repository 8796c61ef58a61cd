/*
 * Walks the settings screens the way FuelCalculator reaches them: a menu click or the first-run
 * chain, the screen built from the intent it sent, and its return button or back, which hand a
 * result code to the calculator. back() then builds the new calculator that result starts and
 * checks what the main screen shows. The static calc and sent carry the current calculator and the
 * pending intent from open() to back(), so open() must come before back(). Seekbar and focus
 * helpers call the listeners directly, as a user's drag or leaving a field would. The @After
 * method resets the static unit state in AppUtils.
 */
package com.selravik.mpsfuel;

import static com.selravik.mpsfuel.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.location.*;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import app.listeners.AppUtils;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import preference.PreferenceHelper;

/** Settings screens opened with the intent FuelCalculator sends, left by their return button, seen on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * The preferences a finished first run leaves: vehicle 0, liters and kilometers, cold season
     * 319 to 74 and hot season 121 to 273, mixes E5 now and E30 as target.
     */
    static final String[] SET = {"selected_vehicle_value", "0", "distance_unit_value", "0", "measure_unit_value", "0",
            "cold_season_from_day", "319", "cold_season_to_day", "74", "hot_season_from_day", "121", "hot_season_to_day", "273",
            "car_current_ethanol_mix", "5", "car_target_ethanol_mix", "30", "gas_name", "Gas", "ethanol_name", "E85"};
    /**
     * Replaced by start() and by every back(), so it always refers to the newest calculator.
     */
    static FuelCalculator calc;
    static Intent sent;

    static android.app.Application app() { return RuntimeEnvironment.getApplication(); }
    static String s(int id) { return app().getString(id); }
    static SharedPreferences prefs() { return PreferenceHelper.getPreferences(app()); }
    static String pref(String key) { return prefs().getString(key, null); }
    /**
     * Reads the arguments as key and value pairs and commits them synchronously before any
     * activity reads them.
     */
    static void seed(String... kv) {
        SharedPreferences.Editor e = prefs().edit();
        for (int i = 0; i < kv.length; i += 2) e.putString(kv[i], kv[i + 1]);
        e.commit();
    }
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
    static void slide(Activity a, int id, int progress) {
        SeekBar bar = a.findViewById(id);
        bar.setProgress(progress);
        // setProgress alone does not count as a user change, so the listener is also called with
        // fromUser true, as a drag would call it.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }
    static void select(Activity a, int id, int pos) { ((Spinner) a.findViewById(id)).setSelection(pos); idle(); }
    /**
     * Losing focus is when the screen takes in the typed value.
     */
    static void leave(EditText field, String value) { field.setText(value); field.getOnFocusChangeListener().onFocusChange(field, false); }
    /** Runs action, which must end the process (System.exit): stopped there. */
    static void assertEndsTheProcess(org.junit.function.ThrowingRunnable action) {
        // checkPermission allows everything, so the manager can be removed again afterwards;
        // checkExit throws, so System.exit raises SecurityException instead of stopping the test
        // JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission p) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            assertThrows(SecurityException.class, action);
        } finally {
            // Removes the manager even if the assertion fails, so other tests can exit normally.
            System.setSecurityManager(null);
        }
    }
    static void start(String... kv) { seed(kv); calc = Robolectric.buildActivity(FuelCalculator.class).setup().get(); }

    /** The screen FuelCalculator launched (from menu entry menu, if not 0), built with the intent it sent. */
    static <T extends Activity> T open(int menu, Class<T> screen, boolean first) {
        if (menu != 0) shadowOf(calc).clickMenuItem(menu);
        // Needs an activity the calculator started for a result; firstlaunch marks the first-run
        // chain.
        sent = shadowOf(calc).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), sent.getComponent().getClassName());
        assertEquals(first, sent.getBooleanExtra("firstlaunch", false));
        return Robolectric.buildActivity(screen, sent).setup().get();
    }

    /** Clicks the screen's return button (0: back), hands its result to the calculator and builds the one it starts. */
    static void back(Activity s, int button, int code) {
        if (button == 0) s.onBackPressed(); else s.findViewById(button).performClick();
        idle();
        // Both the return button and back must finish the screen with the expected code.
        assertTrue(s.isFinishing());
        assertEquals(code, shadowOf(s).getResultCode());
        // Clears earlier starts so that the next started activity read afterwards is the one the
        // result caused.
        shadowOf(app()).clearNextStartedActivities();
        shadowOf(calc).receiveResult(sent, code, shadowOf(s).getResultIntent());
        Intent next = shadowOf(calc).getNextStartedActivity();
        assertEquals(FuelCalculator.class.getName(), next.getComponent().getClassName());
        assertTrue(calc.isFinishing());
        calc = Robolectric.buildActivity(FuelCalculator.class, next).setup().get();
    }

    @After
    public void units() { // liters and kilometers again for other tests
        AppUtils.measureUnit = AppUtils.distanceUnit = "0";
        // Factor 1 goes with unit "0", liters and kilometers.
        AppUtils.volumeFactor = AppUtils.distanceFactor = 1;
        AppUtils.volumeUnitLabel = "liters";
        AppUtils.distanceUnitLabel = "kilometers";
    }

    @Test
    public void firstRunVehicleSeasonsFuelsThenMainScreen() {
        Location north = new Location("gps");
        north.setLatitude(48.8);
        shadowOf(app()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        // A last known position at latitude 48.8 lets the seasons screen choose northern defaults.
        shadowOf((LocationManager) app().getSystemService("location")).setLastKnownLocation("gps", north);
        start();
        MPSCarSettingsActivity car = open(0, MPSCarSettingsActivity.class, true);
        select(car, select_vehicle_generation_spinner, 3);
        // Each first-run screen hands back its own code, 102, 104 or 103, and the calculator then
        // opens the next screen in the chain.
        back(car, button_return_car_settings, 102);
        SeasonsSettingsActivity seasons = open(0, SeasonsSettingsActivity.class, true);
        assertEquals(AppUtils.dayOfYearToDate(319), text(seasons, FromValueText_coldseason)); // northern defaults
        back(seasons, button_return_seasons_settings, 104);
        FuelSettingsActivity fuels = open(0, FuelSettingsActivity.class, true);
        slide(fuels, TargetMixPercentSlider, 50);
        back(fuels, button_return_fuel_settings, 103);
        // The chain ends after the fuel screen: nothing more is started.
        assertNull(shadowOf(calc).getNextStartedActivity());
        assertEquals(": " + car.mpsTypes[3], text(calc, VehicleText));
        // Vehicle 3 comes with a 69-liter tank.
        assertEquals(": 69 liters", text(calc, Tank_capacityText));
        assertEquals(": E50 (current E5)", text(calc, Target_MixText));
        // the old calculator's sliders must not come back over the settings
        assertEquals("15 liters", text(calc, FuelActualLevelValueText));
        // The per-season contents are seeded even though no screen set them.
        assertEquals("85", pref("ethanol_cold_season_ethanol_mix"));
    }

    @Test
    public void vehicleListBannerAndDistanceUnit() {
        seed(SET);
        start("selected_vehicle_value", "2");
        MPSCarSettingsActivity car = open(menu_car_settings, MPSCarSettingsActivity.class, false);
        // The spinner opens on the saved vehicle.
        assertEquals(2, ((Spinner) car.findViewById(select_vehicle_generation_spinner)).getSelectedItemPosition());
        select(car, select_vehicle_generation_spinner, 3);
        // Vehicle 3 shows the TableRowCx7 row, and clicking select_cx7 picks banner_cx7 for the
        // main screen.
        assertEquals(View.VISIBLE, car.findViewById(TableRowCx7).getVisibility());
        car.findViewById(select_cx7).performClick();
        select(car, select_distance_spinner, 1);
        back(car, button_return_car_settings, 102);
        assertEquals(R.drawable.banner_cx7, shadowOf(((ImageView) calc.findViewById(app_logo)).getDrawable()).getCreatedFromResId());
        assertEquals(": 69 liters", text(calc, Tank_capacityText));
        // Distance choice 1 sets the miles label.
        assertEquals(s(R.string.miles_text), AppUtils.distanceUnitLabel);
        // a vehicle below the CX-7 puts the "mps" banner back, on this screen and the main screen
        car = open(menu_car_settings, MPSCarSettingsActivity.class, false);
        select(car, select_vehicle_generation_spinner, 1);
        assertEquals(R.drawable.banner_mps, shadowOf(((ImageView) car.findViewById(app_logo_vehicle_settings)).getDrawable()).getCreatedFromResId());
        back(car, button_return_car_settings, 102);
        assertEquals(R.drawable.banner_mps, shadowOf(((ImageView) calc.findViewById(app_logo)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fuelNamesContentsMixesAndGallons() {
        start(SET);
        FuelSettingsActivity fuels = open(menu_fuel_settings, FuelSettingsActivity.class, false);
        assertEquals("30%", text(fuels, TargetMixPercentValueText));
        ((EditText) fuels.findViewById(GasName_value)).setText("SP98");
        for (int id : new int[] {E85EthanolPercentSlider_coldseason, E85EthanolPercentSlider_hotseason, E85EthanolPercentSlider_intermediateseason})
            slide(fuels, id, 70);
        slide(fuels, TargetMixPercentSlider, 50);
        select(fuels, select_fuel_measure_unit_spinner, 1);
        // Back hands over the same code, 103, as the return button.
        back(fuels, 0, 103);
        assertEquals("SP98", text(calc, GasAddText));
        assertEquals(": 70%", text(calc, CurrentEthanolRealContentHeaderValue));
        // 60 liters are 15.85 gallons and the 15-liter level is 3.96 gallons.
        assertEquals(": 15.85 gallons", text(calc, Tank_capacityText));
        assertEquals("3.96 gallons", text(calc, FuelActualLevelValueText));
        assertTrue(text(calc, GasAddValue).endsWith(" gallons"));
    }

    @Test
    public void seasonsKeptApartAndShownOnMainScreen() {
        start(SET);
        SeasonsSettingsActivity seasons = open(menu_season_settings, SeasonsSettingsActivity.class, false);
        // The hot season opens on its seeded start day, 121.
        assertEquals(121, ((SeekBar) seasons.findViewById(FromSlider_hotseason)).getProgress());
        slide(seasons, ToSlider_coldseason, 130);
        slide(seasons, ToSlider_hotseason, 330);
        // Moving the cold season's end to 130 pushes the hot season's start to 131.
        assertEquals(AppUtils.dayOfYearToDate(131), text(seasons, FromValueText_hotseason));
        // Moving the hot season's end to 330 makes the cold season start at 331, and the change is
        // saved at once.
        assertEquals("331", pref("cold_season_from_day"));
        back(seasons, button_return_seasons_settings, 104);
        // every day is now in the hot (131-330) or the cold (331-130) season
        String season = text(calc, SeasonText);
        // Depending on today's season, the text shows either 130 or 131 as a bound.
        assertTrue(season, season.contains(AppUtils.dayOfYearToDate(130)) || season.contains(AppUtils.dayOfYearToDate(131)));
    }

    @Test
    public void genericCarNameCapacityAndUnits() {
        seed("vehicle_name", "Van", "car_fuel_capacity", "45", "measure_unit_value", "1");
        GenericCarSettingsActivity car = Robolectric.buildActivity(GenericCarSettingsActivity.class).setup().get();
        assertEquals("Van", text(car, vehicle_name_value));
        assertEquals("45", text(car, tank_capacity_value));
        // The seeded unit 1 selects gallons.
        assertEquals("gallons", AppUtils.volumeUnitLabel);
        leave(car.vehicleNameField, "");
        // Leaving the name empty saves the generic name instead.
        assertEquals(s(R.string.generic_text), pref("vehicle_name"));
        // a capacity is no index into tank_capacity_liters here
        leave(car.tankCapacityField, "3");
        assertEquals("3", pref("car_fuel_capacity"));
        select(car, select_fuel_measure_unit_spinner, 0);
        select(car, select_distance_spinner, 1);
        assertEquals("0", pref("measure_unit_value"));
        // The spinners save their choice as soon as an item is selected.
        assertEquals("1", pref("distance_unit_value"));
        car.findViewById(button_return_car_settings).performClick();
        // This screen returns with code 106.
        assertEquals(106, shadowOf(car).getResultCode());
        // back ends the process (System.exit): a name still being typed is saved first
        GenericCarSettingsActivity again = Robolectric.buildActivity(GenericCarSettingsActivity.class).setup().get();
        assertTrue(again.vehicleNameField.requestFocus());
        again.vehicleNameField.setText("Van 2");
        assertEndsTheProcess(again::onBackPressed);
        idle();
        assertEquals("Van 2", pref("vehicle_name"));
    }
}
