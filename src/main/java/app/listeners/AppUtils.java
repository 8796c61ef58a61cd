/*
 * Gathers the state and small services that the app's screens share. The static fields hold fuel
 * names, units, conversion factors, mixes, tank data and run flags for the life of the process.
 * The settings screens and FuelCalculator write them, and classes such as
 * DistanceUnitSelectedListener and UpdateInfoCallback also assign them directly. Values that must
 * outlast the process go through PreferenceHelper's shared preferences, and getDeviceId,
 * setTankCapacity and hasLicense build on that. The other methods wrap dialogs, toasts, permission
 * and connectivity checks and the paths of the licence file and the fuel log.
 */
package app.listeners;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import com.selravik.mpsfuel.FuelCalculator;
import com.selravik.mpsfuel.GenericCarSettingsActivity;
import com.selravik.mpsfuel.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import preference.PreferenceHelper;

/**
 * The app's own helper: the values the screens share while the app runs, the default shared
 * preferences, the toast and dialogs, the licence state and a few device checks.
 */
public final class AppUtils {
    // Fuel names and units, set from the settings by FuelCalculator and the settings screens
    public static String gasLabel = "Gas";
    public static String ethanolLabel = "E85";
    public static String measureUnit = "0";             // "0" = liters, "1" = gallons
    public static String volumeUnitLabel = "liters";
    public static double volumeFactor = 1.0;            // liters per volume unit
    public static String distanceUnit = "0";            // "0" = kilometers, "1" = miles
    public static String distanceUnitLabel = "kilometers";
    /**
     * With miles selected DistanceUnitSelectedListener sets this to 0.621371, so 100 km becomes
     * 62.1371 miles.
     */
    public static double distanceFactor = 1;            // distance units per kilometer

    // Ethanol mixes in percent (the fuel settings' gas default), tank and season
    public static String currentEthanolMix = "5";
    public static String targetEthanolMix = "5";
    public static int tankCapacity = 50;                // liters
    public static int hpfpServiceInterval = 50000;      // kilometers between HPFP services
    /**
     * This field has no initializer, so it stays null until some code assigns it.
     */
    public static String currentSeason;                 // "H", "C" or "I"

    public static boolean fullVersion;
    public static boolean useButtons;
    /**
     * This is evaluated once when the class loads, so a later change of device locale does not
     * reach it while the process lives.
     */
    public static String language = Locale.getDefault().getLanguage().toLowerCase();
    public static String titleSuffix = " 1.0";
    public static String pendingText = "";
    // Name of the update file, downloaded and installed by the update check
    public static String emptyText = "MPSFuel.apk";
    /**
     * This starts false in every new process, and only UpdateInfoCallback sets it, on any
     * successful answer.
     */
    public static boolean updateCheckDone;
    public static boolean premiumFlag;                  // FYT head unit
    public static boolean cloudFlag;                    // app listed in the FYT launch whitelist
    public static boolean restoreFlag;                  // cloud sync after each fuel fill

    // ISO 3166 alpha-3 codes of the countries where ethanol fuel (E85 or hydrous ethanol) is sold
    public static final String[] ethanolCountries = {"FRA", "SWE", "DEU", "FIN", "NLD", "BEL", "AUT", "CHE",
            "HUN", "POL", "CZE", "SVK", "ESP", "IRL", "GBR", "NOR", "DNK", "ISL", "USA", "CAN", "BRA", "PRY",
            "AUS", "THA"};

    /**
     * commit() writes to storage before it returns, so the shared_prefs XML file that
     * CloudBackupTask uploads already holds the value.
     */
    public static void saveStringPref(Context context, String key, String value) {
        PreferenceHelper.getPreferences(context).edit().putString(key, value).commit();
    }

    public static String getStringSetting(Context context, String key) {
        // The result is null when the key was never saved, so callers must test for null, as
        // getDeviceId does.
        return PreferenceHelper.getPreferences(context).getString(key, null);
    }

    public static boolean getBooleanSetting(Context context, String key) {
        // The result is false when the key was never saved.
        return PreferenceHelper.getPreferences(context).getBoolean(key, false);
    }

    public static void saveBooleanPref(Context context, String key, boolean value) {
        PreferenceHelper.getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void showCustomToast(Activity activity, Context context, String message) {
        // The toast is posted to the UI thread, so this may be called from a background thread
        // such as an AsyncTask's doInBackground.
        activity.runOnUiThread(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
    }

    /**
     * Shows a message with an icon for its type ("W" = warning, otherwise information) and one
     * button. The button only closes the dialog, or leaves the app when exit is true.
     */
    public static void showDialog(AppCompatActivity activity, String type, String title, String message, String buttonText, boolean exit) {
        // When exit is true the dialog is not cancelable, so the back key or a tap outside cannot
        // close it and the button is the only way out.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setIcon("W".equals(type) ? R.drawable.ic_baseline_warning_24 : R.drawable.ic_baseline_info_24)
                .setTitle(title).setMessage(message).setCancelable(!exit)
                .setPositiveButton(buttonText, null).show();
        // The listener is attached after show() because getButton returns the button only once the
        // dialog is shown. Replacing the button's click listener also stops the default close on
        // tap, so ExitClickListener, which is given the dialog, decides what happens.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ExitClickListener(exit, dialog, activity));
    }

    /**
     * Prominent disclosure of the location use. Accepting records it and, when needsPermission is
     * set, asks for the location permissions: foreground first, background (when background is set)
     * once foreground is held, as Android grants background location only on top of foreground;
     * the activity's onRequestPermissionsResult goes on from there. Refusing records it as not
     * accepted and explains what is lost.
     */
    public static void showLocationDisclosure(Activity activity, Context context, boolean needsPermission, boolean background) {
        // The background flag reaches the listener only when foreground location is already held.
        // For example, if background is requested but nothing has been granted yet, the first
        // acceptance asks for foreground only, and a later disclosure asks for background.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.location_disclosure_title).setMessage(R.string.location_disclosure_msg).setCancelable(false)
                .setPositiveButton(R.string.accept_text, new LocationDisclosureClickListener(context, needsPermission, background && hasLocationPermissions(context), activity))
                .setNegativeButton(R.string.refuse_text, new MultiDialogClickListener(activity, 3))
                .show();
    }

    /**
     * Ends a settings screen started by FuelCalculator, handing it the screen's result code (102
     * vehicle, 103 fuels, 104 seasons, 106 generic car) and whether it ran in the first-run setup.
     */
    public static void finishToCalculator(Activity activity, Activity screen, boolean firstLaunch, int resultCode) {
        // Two activities are passed: the intent is built on screen, while activity is the one
        // whose result is set and which is finished. The "firstlaunch" extra travels back to the
        // calculator's result handling.
        activity.setResult(resultCode, new Intent(screen, FuelCalculator.class).putExtra("firstlaunch", firstLaunch));
        activity.finish();
    }

    public static String getLicenseFilePath(Context context) {
        // The licence file lives in the app's internal files directory, which the app can read
        // without a permission.
        return new File(context.getFilesDir(), "license.lic").getPath();
    }

    // A licence is the file a valid unlock code creates (removed by Launcher 31 days after its
    // date) or the permanent licence a valid permanent code saves.
    public static boolean hasLicense(Context context) {
        // The permanent flag is tested first, so the file is not looked up when a permanent
        // licence is saved.
        return getBooleanSetting(context, "permanent_license") || new File(getLicenseFilePath(context)).exists();
    }

    public static boolean isFullVersion(Context context) {
        // This gives the same answer as hasLicense, so both names agree on what counts as the full
        // version.
        return hasLicense(context);
    }

    // An Android system property, "" when it is unset or cannot be read
    public static String getSystemProperty(String name) {
        try {
            // The lookup goes by reflection because SystemProperties is a hidden platform class,
            // and its static get is invoked with a null receiver.
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, name);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            // Any failure, such as a missing class or method or denied access, gives "" just as an
            // unset property does.
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager, or no active network, leaves info null, so the result is false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasLocationPermissions(Context context) {
        // Both grants are required, so a user who allows only approximate location (possible from
        // Android 12) gets false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    // Background location is a separate permission from API 29 only
    public static boolean hasBackgroundLocation(Context context) {
        // Below API 29 this answers true without asking, because the foreground grant also covers
        // background use there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as location off.
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }

    /**
     * Sets the tank capacity in liters from a vehicle index into R.array.tank_capacity_liters (the
     * vehicle screen and FuelCalculator) or from a capacity in liters (the generic car screen, and
     * any value past the array). The capacity is also saved as "car_fuel_capacity", which the
     * generic car screen and the fuel gauge broadcast read.
     */
    public static void setTankCapacity(Context context, int value) {
        String[] capacities = context.getResources().getStringArray(R.array.tank_capacity_liters);
        // The value is read as an index only off the generic car screen and only when it lies
        // inside the array. For example, with 5 entries, 2 on the vehicle screen takes entry 2,
        // while 60 (past the end) or any value on the generic screen is kept as liters. A negative
        // value is also kept as it is.
        boolean index = !(context instanceof GenericCarSettingsActivity) && value >= 0 && value < capacities.length;
        tankCapacity = index ? Integer.parseInt(capacities[value]) : value;
        // The capacity is saved as a decimal string, which DistanceUpdater later parses back to a
        // number to get its reserve.
        saveStringPref(context, "car_fuel_capacity", String.valueOf(tankCapacity));
    }

    // Banner of the chosen vehicle ("mps" when none is saved)
    public static void setBannerImage(String key, ImageView banner) {
        // A null or unknown key matches none of the tests below and keeps this default banner.
        int id = R.drawable.banner_mps;
        if ("mazdaspeed".equals(key)) {
            id = R.drawable.banner_mazdaspeed;
        } else if ("cx7".equals(key)) {
            id = R.drawable.banner_cx7;
        } else if ("generic".equals(key)) {
            id = R.drawable.banner_generic;
        }
        banner.setImageResource(id);
    }

    // Day of the current year (1 = January 1st) as day and short month, e.g. "15 Mar"
    public static String dayOfYearToDate(int day) {
        Calendar calendar = Calendar.getInstance();
        // Only the day of the year changes; the year and time stay current. Calendar is lenient by
        // default, so day 74 of a non-leap year gives 15 Mar, and day 366 of a non-leap year rolls
        // over to 1 Jan of the next year.
        calendar.set(Calendar.DAY_OF_YEAR, day);
        return new SimpleDateFormat("d MMM", Locale.getDefault()).format(calendar.getTime());
    }

    // The fuel log that ViewFuelLogsActivity reads
    public static String getCsvFilePath(Context context) {
        // getFilesDir() is the "files" folder under its parent, so this resolves to
        // FuelHistory.csv in the internal files directory, the same file CloudBackupTask uploads
        // and DistanceUpdater reads.
        return context.getFilesDir().getParent() + "/files/FuelHistory.csv";
    }

    // ANDROID_ID, or a random id kept in the settings where the device has none
    public static String getDeviceId(Context context) {
        // ANDROID_ID is used whenever the system provides it; the saved id is consulted only when
        // it is null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            id = getStringSetting(context, "device_id");
            // The random id is made once and saved, so later calls return the same value and the
            // backup file names stay the same across runs.
            if (id == null) {
                id = UUID.randomUUID().toString();
                saveStringPref(context, "device_id", id);
            }
        }
        return id;
    }
}
