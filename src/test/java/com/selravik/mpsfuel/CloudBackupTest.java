/*
 * Exercises cloud backup, cloud restore, the first-start backup check and the in-app update
 * download against a CloudServer that each test starts with its own temporary folder. startServer
 * points the app at that server through the cloud_server_url entry of the "server" preferences and
 * records the device id that names every backup file. stopServer shuts the server down and clears
 * UpdateChecker's static fake. Background work runs on real threads, so the tests poll with
 * waitFor, which idles the main looper between tries. They count server requests to prove what was
 * or was not sent.
 */
package com.selravik.mpsfuel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import app.listeners.AppUtils;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import preference.PreferenceHelper;
import server.CloudServer;
import update.UpdateChecker;

// Each test runs the app against its own stand-in server (server.CloudServer) on a free loopback port.
@RunWith(RobolectricTestRunner.class)
public class CloudBackupTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Context ctx = RuntimeEnvironment.getApplication();
    private CloudServer server;
    private File dir;
    private String id;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, which port() reads back.
        server = CloudServer.start(0, dir = tmp.newFolder());
        ctx.getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("cloud_server_url", "http://127.0.0.1:" + server.port() + "/").commit();
        // The server stores backups as the id followed by _backup.xml and _backup.csv.
        id = AppUtils.getDeviceId(ctx);
    }

    @After
    public void stopServer() {
        server.stop();
        // The fake manager is static in UpdateChecker, so without this reset it would answer later
        // tests too.
        UpdateChecker.setFakeManager(null);
    }

    @Test
    public void backupFromTheMenuStoresSettingsAndLog() throws Exception {
        FuelCalculator calc = mainScreen();
        MenuItem backup = backupItem(calc);
        assertTrue(backup.isVisible());
        calc.onOptionsItemSelected(backup);
        File xml = new File(dir, id + "_backup.xml"), csv = new File(dir, id + "_backup.csv");
        // There is one request per file, the settings XML and the CSV log; waitFor polls until
        // both have arrived.
        waitFor(() -> server.requests() == 2 ? true : null);
        String settings = read(new File(ctx.getFilesDir().getParent(), "shared_prefs/" + PreferenceHelper.getPreferencesName(ctx) + ".xml"));
        assertTrue(settings.contains("selected_vehicle_value"));
        // The uploaded settings equal the default preferences file byte for byte.
        assertEquals(settings, read(xml));
        assertEquals(read(new File(AppUtils.getCsvFilePath(ctx))), read(csv));
    }

    @Test
    public void restoreYesBringsSettingsAndLogBackThenRestartsThroughTheSplash() throws Exception {
        backupOnServer();
        write(id + "_backup.csv", "Date;Time\n2024-05-01;10:00\n");
        // A different local log makes it visible that the restore replaces it.
        Files.writeString(new File(AppUtils.getCsvFilePath(ctx)).toPath(), "Date;Time\n2024-04-01;09:00\n"); // a log kept here
        CloudRestoreActivity restore = Robolectric.buildActivity(CloudRestoreActivity.class).setup().get();
        restore.findViewById(R.id.yes_button).performClick();
        // the click returns at once; the downloads and then the restart follow
        assertNull(shadowOf(restore).getNextStartedActivity());
        assertEquals(SplashScreenActivity.class.getName(), waitFor(() -> shadowOf(restore).getNextStartedActivity()).getComponent().getClassName());
        // Values from the server's XML are now in the default preferences, and the local log holds
        // the server's rows.
        assertEquals("SP98", prefs().getString("gas_name", null));
        assertTrue(prefs().getBoolean("use_buttons_instead_of_sliders", false));
        assertEquals("Date;Time\n2024-05-01;10:00\n", read(new File(AppUtils.getCsvFilePath(ctx))));
        assertEquals(restore.getString(R.string.data_from_cloud_restored_successfully_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoreNoRestartsThroughTheSplashWithoutRestoring() throws Exception {
        backupOnServer();
        CloudRestoreActivity restore = Robolectric.buildActivity(CloudRestoreActivity.class).setup().get();
        // "no" ends the process (System.exit) to restart: stop it there
        SettingsScreensTest.assertEndsTheProcess(() -> restore.findViewById(R.id.no_button).performClick());
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(restore).getNextStartedActivity().getComponent().getClassName());
        assertNull(prefs().getString("gas_name", null));
        // "No" sends no request and leaves the settings untouched.
        assertEquals(0, server.requests());
    }

    @Test
    public void firstStartOffersTheRestoreOnlyWhenTheServerHasABackup() throws Exception {
        // Each fresh start asks the server once. This one finds nothing and the next finds the
        // backup, which makes 2 requests.
        assertEquals(SplashScreenActivity.class.getName(), start(true));
        backupOnServer();
        assertEquals(CloudRestoreActivity.class.getName(), start(true));
        assertEquals(2, server.requests());
        // a start with settings asks nothing
        assertEquals(SplashScreenActivity.class.getName(), start(false));
        assertEquals(2, server.requests());
        // The stopped server cannot be reached, and the launcher still moves on to the splash.
        server.stop(); // unreachable server: no backup to offer
        assertEquals(SplashScreenActivity.class.getName(), start(true));
        // an address the status task cannot open: it fails, and the launcher still goes on
        ctx.getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("cloud_server_url", "file:///").commit();
        assertEquals(SplashScreenActivity.class.getName(), start(true));
    }

    @Test
    public void reportedUpdateShowsTheButtonThatDownloadsTheApkAndAsksToInstallIt() throws Exception {
        FakeAppUpdateManager fake = new FakeAppUpdateManager(ctx);
        // The fake reports an available update with version code 7.
        fake.setUpdateAvailable(7);
        UpdateChecker.setFakeManager(fake);
        // The flag is static, so it is cleared to let this screen run the check again.
        AppUtils.updateCheckDone = false;
        FuelCalculator calc = mainScreen();
        idle();
        Button update = calc.findViewById(R.id.update_available_button);
        View ready = calc.findViewById(R.id.fuel_fill_ready_button);
        String label = update.getText().toString();
        assertEquals(View.VISIBLE, update.getVisibility());
        // not on the server yet: the screen comes back as it was
        update.performClick();
        waitFor(() -> ready.getVisibility() == View.VISIBLE && update.getText().toString().equals(label) ? true : null);
        // The file is 5 characters plus 3 << 20 = 3,145,728 spaces, which the size label shows as
        // 3 MB.
        String apk = "APK 7" + " ".repeat(3 << 20); // 3 MB
        // The server serves the APK from apks/, named by package and version code 7.
        write("apks/com.selravik.mpsfuel_7.apk", apk);
        java.util.List<String> shown = new java.util.ArrayList<>();
        // Records every text the button shows during the download, because only the last one stays
        // visible.
        update.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence t, int a, int b, int c) { }
            @Override public void onTextChanged(CharSequence t, int a, int b, int c) { shown.add(t.toString()); }
            @Override public void afterTextChanged(android.text.Editable e) { }
        });
        update.performClick();
        Intent install = waitFor(() -> shadowOf(calc).getNextStartedActivity());
        // The second-to-last text shown is the download notice with its size.
        assertEquals(calc.getString(R.string.downloading_msg) + " (3 MB)", shown.get(shown.size() - 2));
        // The download ends in an install request for a content URI, and the APK lands in the
        // updates folder of the data directory.
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content", install.getData().getScheme());
        assertEquals(apk, read(new File(calc.getApplicationInfo().dataDir, "updates/com.selravik.mpsfuel_7.apk")));
        // Only that one activity was started.
        assertNull(shadowOf(calc).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheBackupSaysSoAndNothingIsSent() throws Exception {
        // With no active network, the backup shows a notice instead of uploading.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FuelCalculator calc = mainScreen();
        calc.onOptionsItemSelected(backupItem(calc));
        assertEquals(calc.getString(R.string.no_network_available_to_make_backup_msg), ShadowToast.getTextOfLatestToast());
        // The fresh start also reaches the splash without asking the server.
        assertEquals(SplashScreenActivity.class.getName(), start(true));
        // The pause gives background threads time to send anything they would before the count is
        // checked.
        Thread.sleep(300);
        assertEquals(0, server.requests());
    }

    // The main screen past the first-run setup, in the full version (the licence file a valid code creates)
    private FuelCalculator mainScreen() throws Exception {
        // The disclosure is marked accepted as well, alongside the licence file.
        new File(AppUtils.getLicenseFilePath(ctx)).createNewFile();
        SharedPreferences.Editor edit = prefs().edit().putBoolean("location_disclosure_accepted", true);
        // Split on both "," and "=", the string alternates keys and values.
        // "selected_vehicle_value=0,measure_unit_value=0" gives selected_vehicle_value, 0,
        // measure_unit_value, 0, so the loop takes pairs from even indexes. The cold season runs
        // from day 320 to day 31, across the year end.
        String[] kv = ("selected_vehicle_value=0,measure_unit_value=0,distance_unit_value=0,gas_name=SP95,ethanol_name=E85,"
                + "cold_season_from_day=320,cold_season_to_day=31,hot_season_from_day=32,hot_season_to_day=319,car_current_ethanol_mix=10,"
                + "car_target_ethanol_mix=30,gas_hot_season_ethanol_mix=5,ethanol_hot_season_ethanol_mix=85,gas_cold_season_ethanol_mix=5,"
                + "ethanol_cold_season_ethanol_mix=70").split("[,=]");
        for (int i = 0; i < kv.length; i += 2) {
            edit.putString(kv[i], kv[i + 1]);
        }
        edit.commit();
        return Robolectric.buildActivity(FuelCalculator.class).setup().get();
    }

    // The backup entry of the main screen's menu
    private static MenuItem backupItem(FuelCalculator calc) {
        // A PopupMenu supplies a real Menu for onCreateOptionsMenu to fill; its anchor view is
        // never shown.
        Menu menu = new PopupMenu(calc, new View(calc)).getMenu();
        calc.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.menu_exec_backup_config);
    }

    // The screen Launcher opens; on a fresh install there is no settings file
    private String start(boolean fresh) throws Exception {
        File settings = new File(ctx.getFilesDir().getParent(), "shared_prefs/" + PreferenceHelper.getPreferencesName(ctx) + ".xml");
        if (fresh) {
            // Deleting the preferences file makes the launcher see a first start.
            settings.delete();
        } else {
            // An empty commit writes the file, so the launcher sees existing settings.
            assertTrue(prefs().edit().commit() && settings.exists());
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The launcher shows the wait message while its check runs; the class name of the activity
        // it then starts is returned.
        assertEquals(ctx.getString(R.string.please_wait_msg), ((TextView) launcher.findViewById(R.id.launcher_message)).getText().toString());
        return waitFor(() -> shadowOf(launcher).getNextStartedActivity()).getComponent().getClassName();
    }

    private void backupOnServer() throws Exception {
        // A short preferences XML in the SharedPreferences file format, holding one string and one
        // boolean.
        write(id + "_backup.xml", "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <string name=\"gas_name\">SP98</string>\n    <boolean name=\"use_buttons_instead_of_sliders\" value=\"true\" />\n</map>\n");
    }

    private SharedPreferences prefs() {
        return PreferenceHelper.getPreferences(ctx);
    }

    private void write(String name, String text) throws Exception {
        File file = new File(dir, name);
        // Parent folders are needed for names that include a folder, such as the apks/ path.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    private static String read(File file) throws Exception {
        return Files.readString(file.toPath());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Idles the main looper until the answer is not null (background tasks run on real threads)
    private static <T> T waitFor(Callable<T> answer) throws Exception {
        // Up to 500 tries 20 ms apart, about 10 s, before failing with "timed out".
        for (int i = 0; i < 500; i++) {
            idle();
            // A null answer means not ready yet; any non-null value ends the wait and is returned.
            T value = answer.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
