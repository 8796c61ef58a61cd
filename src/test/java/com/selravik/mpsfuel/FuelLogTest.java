/*
 * Tests the fuel fill screen and the CSV fuel log, including its viewer and sharing, from a seeded
 * full-version setup. seed gives each test the same settings and licence file. fill opens the main
 * screen at a chosen tank level and follows its continue button into the fill screen. leave and
 * save drive the fill form as a user would, and logs opens the log viewer from the main screen's
 * menu. Results are checked in the CSV rows, the stored preferences, the latest toast and dialog,
 * and once in the file a CloudServer receives.
 */
package com.selravik.mpsfuel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.listeners.AppUtils;
import com.google.android.gms.internal.measurement.c4_2;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import preference.PreferenceHelper;
import server.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class FuelLogTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceHelper.getPreferences(app);
    private final String csv = AppUtils.getCsvFilePath(app);
    /**
     * A complete log row: date, time, volume unit, gas and ethanol amounts, the car's mix at the
     * fill, the target mix, distance unit, odometer, distance and consumption.
     */
    private static final String ROW1 = "2024-05-01;08:00:00;liters;12.5;30.25;30;50;kilometers;12000;0;0";

    // The settings as the first-run chain leaves them (vehicle 0: 60 liters, level 15, E30 to E50, seasons 5 / 85),
    // and the licence file a valid unlock code creates
    @Before
    public void seed() throws Exception {
        SharedPreferences.Editor e = prefs.edit().putBoolean("first_launch_hpfp_msg_shown", true);
        for (String kv : ("selected_vehicle_value=0,cold_season_from_day=320,cold_season_to_day=31,hot_season_from_day=32,hot_season_to_day=319,"
                + "car_current_ethanol_mix=30,car_target_ethanol_mix=50,measure_unit_value=0,distance_unit_value=0,gas_name=Gas,"
                + "ethanol_name=Superethanol E85,actual_fuel_level_value=15").split(",")) e.putString(kv.split("=")[0], kv.split("=")[1]);
        // The three seasons "cold", "hot" and "int" all get gas at 5 and ethanol at 85.
        for (String s : new String[] {"cold", "hot", "int"}) e.putString("gas_" + s + "_season_ethanol_mix", "5").putString("ethanol_" + s + "_season_ethanol_mix", "85");
        e.commit();
        new File(AppUtils.getLicenseFilePath(app)).createNewFile();
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    private static String text(View v) { return ((TextView) v).getText().toString(); }
    private static AlertDialog dialog() { return (AlertDialog) ShadowDialog.getLatestDialog(); }
    private static String message() { return text(dialog().findViewById(android.R.id.message)); }

    /**
     * Builds, starts and resumes the activity with the intent, then idles so that posted work has
     * run.
     */
    private static <T extends android.app.Activity> T open(Class<T> c, Intent i) { T a = Robolectric.buildActivity(c, i).setup().get(); idle(); return a; }

    // The fill screen as the main screen's continue button starts it, at tank level `level`
    private RealFuelFilledActivity fill(int level) {
        FuelCalculator c = open(FuelCalculator.class, null);
        // The slider's progress is the tank level that the continue button passes on.
        c.actualFuelLevelSlider.setProgress(level);
        c.findViewById(R.id.fuel_fill_ready_button).performClick();
        return open(RealFuelFilledActivity.class, shadowOf(c).getNextStartedActivity());
    }

    /**
     * Calling the focus listener with false runs the field's check just as leaving the field
     * would.
     */
    private static void leave(EditText field, String value) { field.setText(value); field.getOnFocusChangeListener().onFocusChange(field, false); idle(); }

    /**
     * The odometer goes through its check before the save button is pressed.
     */
    private static void save(RealFuelFilledActivity a, String odo) { leave(a.distanceInput, odo); a.fuelFillCompletedButton.performClick(); idle(); }

    private static String cells(View row) {
        String s = "";
        // Five columns of a log row, each followed by "|".
        for (int id : new int[] {R.id.csv_date, R.id.csv_fuelfilled, R.id.csv_ethanolpercent, R.id.csv_distance, R.id.csv_avg_fuel_consumption}) s += text(row.findViewById(id)) + "|";
        return s;
    }

    private ViewFuelLogsActivity logs() {
        FuelCalculator c = open(FuelCalculator.class, null);
        c.onOptionsItemSelected(new RoboMenuItem(R.id.menu_show_csv_logs));
        return open(ViewFuelLogsActivity.class, shadowOf(c).getNextStartedActivity());
    }

    @Test
    public void amountsAndOdometerAreCheckedOnFocusLoss() {
        prefs.edit().putString("odometer_distance_after_filled", "12000").putString("odo_distance_after_last_fuel_fill", "2500").commit();
        RealFuelFilledActivity a = fill(15);
        // The tank holds 15 liters at E30 of 60, and the target is E50. Solving 15*30 + 5g + 85e =
        // 60*50 with g + e = 45 gives e = 29.0625 and g = 15.9375, shown as 29.06 and 15.94.
        assertEquals("15.94", text(a.gasReallyFilledInput));
        assertEquals("29.06", text(a.ethanolReallyFilledInput));
        assertEquals("12002", text(a.distanceInput)); // plus the 2.5 km the service counted
        // The save button stays hidden until an odometer value is accepted.
        assertEquals(View.INVISIBLE, a.fuelFillCompletedButton.getVisibility());
        // A negative amount is refused with a toast, and the computed value is put back.
        leave(a.gasReallyFilledInput, "-3");
        assertEquals("Impossible to take only Gas from tank !", ShadowToast.getTextOfLatestToast());
        assertEquals("15.94", text(a.gasReallyFilledInput));
        leave(a.ethanolReallyFilledInput, "-1");
        assertEquals("Impossible to take only Superethanol E85 from the tank!", ShadowToast.getTextOfLatestToast());
        assertEquals("29.06", text(a.ethanolReallyFilledInput));
        // An odometer equal to the last one is refused; 12001 is accepted and shows the save
        // button.
        leave(a.distanceInput, "12000");
        assertEquals(a.getString(R.string.last_input_distance_cant_be_lower_that_one_from_database_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, a.fuelFillCompletedButton.getVisibility());
        leave(a.distanceInput, "12001");
        assertEquals(View.VISIBLE, a.fuelFillCompletedButton.getVisibility());
        // Changing an amount after that hides the button again.
        leave(a.gasReallyFilledInput, "20");
        assertEquals(View.INVISIBLE, a.fuelFillCompletedButton.getVisibility());
        // back asks first; cancelling returns to the main screen
        a.onBackPressed();
        idle();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(FuelCalculator.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveAppendsTheRowStoresMixAndLevelShowsTheSummaryAndUploads() throws Exception {
        File folder = Files.createTempDirectory("cloud").toFile();
        CloudServer server = CloudServer.start(0, folder);
        prefs.edit().putBoolean("hpfp_service_alert_enabled", true).putString("hpfp_last_serviced_distance", "10000")
                .putString("odometer_distance_after_filled", "12000").putBoolean("sync_data_to_cloud_automatically_after_fuel_fill", true).commit();
        app.getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("cloud_server_url", "http://127.0.0.1:" + server.port() + "/").commit();
        RealFuelFilledActivity a = fill(15);
        save(a, "40000"); // serviced at 10000, every 30000 km at E30: due
        assertEquals(View.GONE, a.fuelFillCompletedButton.getVisibility());
        List<String> lines = Files.readAllLines(Paths.get(csv));
        // The header plus the new row.
        assertEquals(2, lines.size());
        String[] row = lines.get(1).split(";");
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), row[0]);
        // The distance is 40000 - 12000 = 28000, and the consumption column is 0 here.
        assertEquals(Arrays.asList("liters", "15.94", "29.06", "30", "50", "kilometers", "40000", "28000", "0"), Arrays.asList(row).subList(2, 11));
        // (29.06 * 85 + 15.94 * 5) / 45 = 56.7
        assertEquals("57", prefs.getString("car_current_ethanol_mix", null));
        // The tank level on arrival, 15, is stored as "15.0".
        assertEquals("15.0", prefs.getString("last_fuel_qty_on_pump_arrival", null));
        assertEquals("40000", prefs.getString("odometer_distance_after_filled", null));
        // The distance counted since the last fill is reset by the save.
        assertEquals("0", prefs.getString("odo_distance_after_last_fuel_fill", null));
        assertEquals(a.getString(R.string.warning_text), text(dialog().findViewById(R.id.alertTitle)));
        for (String part : new String[] {a.getString(R.string.please_remember_to_service_your_hpfp_msg), a.getString(R.string.warning_ethanol_changed_msg), "mix is E57"})
            assertTrue(message().contains(part));
        assertFalse(message().contains("burned"));
        // CloudBackupTask sends the log to the server
        File sent = new File(folder, AppUtils.getDeviceId(app) + "_backup.csv");
        // Waits up to about 10 s for the background upload before reading the file.
        for (int i = 0; i < 100 && !sent.exists(); i++) Thread.sleep(100);
        server.stop();
        assertTrue(new String(Files.readAllBytes(sent.toPath())).contains(lines.get(1)));
    }

    @Test
    public void theSecondOfTwoFillsReportsBurnedDistanceAndConsumption() throws Exception {
        RealFuelFilledActivity a = fill(15);
        // With no odometer setting and no earlier record, the distance field starts empty.
        assertEquals("", text(a.distanceInput));
        save(a, "12500");
        // the odometer comes from the last record when the setting is missing
        prefs.edit().remove("odometer_distance_after_filled").commit();
        RealFuelFilledActivity b = fill(10);
        // The distance field is prefilled from the last record.
        assertEquals("12500", text(b.distanceInput));
        leave(b.gasReallyFilledInput, "35");
        leave(b.ethanolReallyFilledInput, "45"); // (45 * 85 + 35 * 5) / 80 = 50, the target: no warning
        save(b, "13000");
        List<String> lines = Files.readAllLines(Paths.get(csv));
        assertEquals(3, lines.size());
        // The row stores 57, the mix the first fill left, then target 50, odometer 13000, distance
        // 500 and consumption 10.
        assertTrue(lines.get(2).endsWith(";liters;35.0;45.0;57;50;kilometers;13000;500;10"));
        // Reaching the target mix gives the "perfect" title.
        assertEquals(b.getString(R.string.perfect_text), text(dialog().findViewById(R.id.alertTitle)));
        // 15.94 + 29.06 filled, then the level went from 15 to 10: 50 burned over 500 km
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(message(), message().startsWith("\nYou burned 50.00 liters since " + day + ". \nYou drove 500 kilometers. \n"
                + "Your average consumption is 10.0 liters per 100 kilometers. \n"));
        assertEquals("10.0", prefs.getString("last_fuel_qty_on_pump_arrival", null));
        // the first fill armed the HPFP reminder at its odometer: the main screen asks once the interval is driven
        assertEquals("12500", prefs.getString("hpfp_last_serviced_distance", null));
        // The odometer is set 50000 past the armed 12500 with the alert enabled, so opening the
        // main screen asks about the servicing.
        prefs.edit().putBoolean("hpfp_service_alert_enabled", true).putString("odometer_distance_after_filled", "62500").commit();
        open(FuelCalculator.class, null);
        assertEquals(b.getString(R.string.did_you_do_the_hpfp_servicing_after_msg) + " 62500 kilometers ?", message());
    }

    @Test
    public void amountsTypedWithADecimalCommaAreCheckedSavedAndMixed() throws Exception {
        RealFuelFilledActivity a = fill(15);
        leave(a.distanceInput, "12500");
        // Amounts typed with a decimal comma are accepted and written to the log with dots.
        leave(a.gasReallyFilledInput, "15,5");
        leave(a.ethanolReallyFilledInput, "29,5");
        save(a, "12500");
        assertTrue(Files.readAllLines(Paths.get(csv)).get(1).contains(";liters;15.5;29.5;"));
        assertEquals("15,5", prefs.getString("last_gas_fuel_filled", null)); // stored as typed
        assertEquals("57", prefs.getString("car_current_ethanol_mix", null)); // (29.5 * 85 + 15.5 * 5) / 45 = 57.4
    }

    @Test
    public void aLastRecordWithBlankColumnsNeitherStopsTheFillNorTheOdometerCheck() throws Exception {
        c4_2.g(csv, "header");
        c4_2.g(csv, "2024-05-01;08:00:00;liters;;;30;50;kilometers;12000;0;0");
        RealFuelFilledActivity a = fill(15);
        save(a, "12500"); // no amounts in the last record: no burned summary
        assertEquals(a.getString(R.string.warning_text), text(dialog().findViewById(R.id.alertTitle)));
        assertFalse(message().contains("burned"));
        // The distance is 12500 minus the 12000 in the last record, and the consumption is 0.
        assertTrue(Files.readAllLines(Paths.get(csv)).get(2).endsWith(";kilometers;12500;500;0"));
        c4_2.g(csv, "2024-05-02;08:00:00;liters;20.0;10.0;57;50;kilometers;;0;0");
        prefs.edit().remove("odometer_distance_after_filled").commit();
        RealFuelFilledActivity b = fill(15);
        leave(b.distanceInput, "13000"); // no odometer in the last record: any distance goes
        // Without an odometer in the last record, 13000 is accepted.
        assertEquals(View.VISIBLE, b.fuelFillCompletedButton.getVisibility());
    }

    @Test
    public void logListsRowsInTheChosenUnitsAndARowClickShowsItsSummary() throws Exception {
        c4_2.g(csv, "header");
        c4_2.g(csv, ROW1);
        c4_2.g(csv, "2024-05-20;09:00:00;liters;20.0;10.0;57;50;kilometers;12500;500;6.04");
        ViewFuelLogsActivity a = logs();
        TableLayout table = a.findViewById(R.id.CSVDataLayout);
        // The header row and the two records.
        assertEquals(3, table.getChildCount());
        // 20.0 + 10.0 gives 30.0 liters filled, and the consumption 6.04 is shown as 6.0.
        assertEquals("2024-05-20|30.0 liters|57%|500 km|6.0 liters|", cells(table.getChildAt(2)));
        table.getChildAt(2).performClick();
        idle();
        // A row's summary uses the date of the record before it, 2024-05-01.
        assertEquals("\nYou burned 30.00 liters since 2024-05-01. \nYou drove 500.0 kilometers. \n"
                + "Your average consumption is 6.0 liters per 100 kilometers. \n", message());
        table.getChildAt(1).performClick();
        idle();
        // The first record has no earlier one to compare with.
        assertEquals(a.getString(R.string.no_data_to_show_as_this_is_the_first_record_text), message());
        a.findViewById(R.id.button_return_fuel_logs_settings).performClick();
        assertTrue(a.isFinishing());
        // The return button finishes the viewer with result code 105.
        assertEquals(105, shadowOf(a).getResultCode());
        prefs.edit().putString("measure_unit_value", "1").putString("distance_unit_value", "1").commit();
        // Setting both unit values to 1 changes only the labels, to gallons and mi; the numbers
        // stay the same.
        assertEquals("2024-05-20|30.0 gallons|57%|500 mi|6.0 gallons|", cells(((TableLayout) logs().findViewById(R.id.CSVDataLayout)).getChildAt(2)));
    }

    @Test
    public void anEmptyOrMissingLogIsReportedAndTheScreenCloses() {
        ViewFuelLogsActivity a = logs(); // the main screen wrote the header only
        // A log holding only a header is reported, and the viewer closes.
        assertEquals(a.getString(R.string.csv_data_file_does_not_contain_records_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals("", c4_2.e(csv));
        new File(csv).delete();
        a = open(ViewFuelLogsActivity.class, null);
        // A missing log file gets its own message.
        assertEquals(a.getString(R.string.csv_data_file_does_not_exist_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals("", c4_2.e(csv));
    }

    @Test
    public void shareOffersTheLogFile() throws Exception {
        FuelCalculator c = open(FuelCalculator.class, null);
        c.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share_csv_logs));
        idle();
        // Sharing a header-only log is refused with the same message.
        assertEquals(c.getString(R.string.csv_data_file_does_not_contain_records_msg), ShadowToast.getTextOfLatestToast());
        c4_2.g(csv, ROW1);
        c.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share_csv_logs));
        // The started activity is a chooser, and the send intent sits in its EXTRA_INTENT.
        Intent send = shadowOf(c).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is offered through the app's file provider.
        assertEquals("com.selravik.mpsfuel.fileprovider", uri.getAuthority());
        // The "\\A" delimiter makes the Scanner read the whole stream; the shared file ends with
        // the added row and a newline.
        assertTrue(new Scanner(app.getContentResolver().openInputStream(uri)).useDelimiter("\\A").next().endsWith(ROW1 + "\n"));
    }
}
