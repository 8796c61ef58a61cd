/*
 * Runs the main calculator screen. On creation it enables two broadcast receivers and checks which
 * first-run setup steps already have values in preferences. It launches at most one missing setup
 * screen, since the four setup conditions exclude each other. Only once vehicle, season and fuel
 * settings all exist does it load preferences, pick the vehicle and season, wire the sliders and
 * buttons, and show the gas and ethanol volumes to add. Units, factors, tank capacity, mixes and
 * season are kept as static state on AppUtils, which loadPreferences, updateVehicle and
 * applySeason must fill before updateFuelQuantity and showFuelLevel read it. The menu opens
 * settings screens through one result launcher, shares the CSV fuel log and offers the
 * full-version actions, and onDestroy broadcasts a restart request for the distance updater.
 */
package com.selravik.mpsfuel;

import androidx.core.content.ContextCompat;

import callbacks.UpdateInfoCallback;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.activity.result.contract.ActivityResultContracts;

import callbacks.ActivityResultHandler;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.gms.internal.measurement.c4_2;
import com.selravik.mpsfuel.receivers.DistanceUpdaterRestarter;
import com.selravik.mpsfuel.receivers.MainReceiver;
import com.selravik.mpsfuel.services.DistanceUpdater;


import preference.PreferenceHelper;

import handlers.FailureCallback;

import app.listeners.FuelCalculatorDialogClickListener;
import app.listeners.FuelCalculatorClickListener;
import app.listeners.LicenseDialogListener;
import app.listeners.CloudBackupTask;
import app.listeners.AppUtils;
import app.listeners.DismissDialogClickListener;
import app.listeners.SeekBarListener;
import app.listeners.FuelSeekBarListener;

import location.LocationTracker;

import com.google.android.gms.common.GoogleApiAvailability;

import tasks.TaskListener;

import update.UpdateChecker;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Main activity of the fuel calculator.
 *
 * <p>Calculates the gasoline and ethanol amounts to add to the tank to reach
 * the target ethanol mix. Supports both free and full versions.</p>
 *
 * <p><b>Key Features:</b></p>
 * <ul>
 *     <li>Fuel tank level and partial fill-up input (sliders or buttons)</li>
 *     <li>Calculates gasoline and ethanol amounts to add</li>
 *     <li>Season detection and seasonal ethanol content</li>
 *     <li>Fuel log recording (full version)</li>
 *     <li>Configuration backup (full version)</li>
 *     <li>Odometer distance measurement (full version, with location)</li>
 *     <li>HPFP servicing reminders (full version)</li>
 * </ul>
 */
public class FuelCalculator extends AppCompatActivity {

    // Class-level variables used across UI and logic
    public FuelCalculator activeInstance;

    /** Formatted gas volume to add */
    public String gasAmount;
    /** Formatted ethanol volume to add */
    public String ethanolAmount;
    /** Ethanol content of the gas for the current season */
    public String gasEthanolMix = "5";
    /** Ethanol content of the ethanol fuel for the current season */
    public String ethanolMix = "85";
    public static final int stateCode = 0;

    // UI components
    public SeekBar currentEthanolMixSlider;
    /**
     * Its progress is the actual fuel level in the same internal units as AppUtils.tankCapacity,
     * and updateVehicle sets its max to that capacity.
     */
    public SeekBar actualFuelLevelSlider;
    public Button actualFuelMinusButton;
    public Button actualFuelPlusButton;
    public Button partialFuelMinusButton;
    public Button partialFuelPlusButton;
    /**
     * Its max is set in onCreate to the tank capacity minus the actual level slider's progress; it
     * is hidden in the free version and when the tank is full.
     */
    public SeekBar partialFuelFillLevelSlider;
    public View partialFuelFillLevelTextRow;
    /**
     * Starts with the fill-up text set in onCreate.
     */
    public TextView partialFillLevelShowText;
    /**
     * Receives the formatted gas volume from updateFuelQuantity, which passes it as its first
     * TextView argument.
     */
    public TextView gasAddValue;
    /**
     * Receives the formatted ethanol volume from updateFuelQuantity as its second TextView
     * argument.
     */
    public TextView ethanolAddValue;
    /**
     * If its text contains the [1] placeholder, applySeason swaps in the ethanol label; it is
     * hidden in the free version.
     */
    public TextView ethanolMixText;
    /**
     * applySeason writes ": N%" here, but only when a seasonal ethanol mix is stored.
     */
    public TextView ethanolMixValue;
    public TextView targetMixText;
    public TextView fuelTankCapacityText;
    public TextView gasAddText;
    public TextView ethanolAddText;
    /**
     * Despite its name, a TextView that shows ": " followed by the vehicle name, set in
     * updateVehicle.
     */
    public TextView vehicleImageView;
    /**
     * Shows the season label followed by its date range, built in applySeason.
     */
    public TextView seasonText;
    public TextView actualFuelLevelShowText;
    public TextView actualFuelLevelPercentShowText;
    /**
     * Filled by AppUtils.setBannerImage from the selected_vehicle_banner preference.
     */
    public ImageView logo;

    /** Actual fuel level value in the tank */
    public String lastFuelQuantityOnPumpArrival;

    /**
     * Gets a click listener only in the full version; it is hidden in the free version and while
     * the tank is full.
     */
    public Button continueReady;
    /**
     * Passed to UpdateInfoCallback when the update check runs.
     */
    public Button update_available_btn;

    /** Flags indicating required setup completion */
    public final Boolean[] setupFlags = new Boolean[4];

    /** Dialog listener for HPFP servicing confirmation */
    public final FuelCalculatorDialogClickListener hpfpServicingListener = new FuelCalculatorDialogClickListener(this, 0);
    /** Dialog listener for exit confirmation */
    public final FuelCalculatorDialogClickListener exitListener = new FuelCalculatorDialogClickListener(this, 1);

    /** Activity result launcher for managing setup activities */
    public ActivityResultLauncher activityLauncher;

    /**
     * Initializes the main activity, sets up UI elements, loads preferences,
     * initializes listeners, permissions, and required services.
     *
     * @param savedInstanceState the saved instance state, if any
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must run first so the AppCompat base is ready before the title, components and layout
        // are touched.
        super.onCreate(savedInstanceState);
        // Points the public field at this activity before any listener or callback receives the
        // instance.
        activeInstance = this;
        setContentView(R.layout.activity_fuel_calculator);

        // Append version info to the title if applicable
        if (AppUtils.isFullVersion(this)) {
            // Full version: the suffix is trimmed and wrapped in parentheses. Free version: the
            // suffix is appended exactly as it is.
            setTitle(getTitle() + " (" + AppUtils.titleSuffix.trim() + ")");
        } else {
            setTitle(getTitle() + AppUtils.titleSuffix);
        }

        // Enable the main receiver
        ComponentName receiver = new ComponentName(this, MainReceiver.class);
        PackageManager pm = getPackageManager();
        // Enables MainReceiver at runtime. DONT_KILL_APP keeps the process running while the
        // component state changes.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        // Enable distance updater restart receiver
        ComponentName receiver2 = new ComponentName(this, DistanceUpdaterRestarter.class);
        PackageManager pm2 = getPackageManager();
        // Enables DistanceUpdaterRestarter the same way. onDestroy later sends it an explicit
        // broadcast.
        pm2.setComponentEnabledSetting(receiver2,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        // Register activity result launcher (used for setup, settings, etc.)
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(5, this));

        // Store current language
        AppUtils.language = Locale.getDefault().getLanguage().toLowerCase();

        // Initialize UI references
        update_available_btn = (Button) findViewById(R.id.update_available_button);
        // Every lookup below must follow setContentView, or findViewById returns null and the
        // later setText calls throw.
        continueReady = (Button) findViewById(R.id.fuel_fill_ready_button);
        vehicleImageView = (TextView) findViewById(R.id.VehicleText);
        fuelTankCapacityText = (TextView) findViewById(R.id.Tank_capacityText);
        targetMixText = (TextView) findViewById(R.id.Target_MixText);
        ethanolMixText = (TextView) findViewById(R.id.CurrentEthanolRealContentHeaderText);
        ethanolMixValue = (TextView) findViewById(R.id.CurrentEthanolRealContentHeaderValue);
        gasAddText = (TextView) findViewById(R.id.GasAddText);
        ethanolAddText = (TextView) findViewById(R.id.EthanolAddText);
        logo = (ImageView) findViewById(R.id.app_logo);
        seasonText = (TextView) findViewById(R.id.SeasonText);
        gasAddValue = (TextView) findViewById(R.id.GasAddValue);
        ethanolAddValue = (TextView) findViewById(R.id.EthanolAddValue);

        // Sliders and plus/minus buttons are alternative inputs for the same two levels;
        // updateFuelInputMode shows one set and hides the other.
        currentEthanolMixSlider = (SeekBar) findViewById(R.id.CurrentEthanolRealMixSlider);
        actualFuelLevelSlider = (SeekBar) findViewById(R.id.ActualFuelLevelSlider);
        actualFuelMinusButton = (Button) findViewById(R.id.ActualFuelLevelMinusButton);
        actualFuelPlusButton = (Button) findViewById(R.id.ActualFuelLevelPlusButton);
        partialFuelMinusButton = (Button) findViewById(R.id.PartialFuelLevelMinusButton);
        partialFuelPlusButton = (Button) findViewById(R.id.PartialFuelLevelPlusButton);
        partialFuelFillLevelSlider = (SeekBar) findViewById(R.id.PartialFuelFillLevelSlider);
        partialFuelFillLevelTextRow = findViewById(R.id.PartialFuelFillLevelTextRow);
        partialFillLevelShowText = (TextView) findViewById(R.id.PartialFillLevelShowText);

        // Allow network and disk access on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // Lifts the main-thread restrictions, so the synchronous disk and network calls made from
        // this activity do not trigger StrictMode penalties.
        StrictMode.setThreadPolicy(policy);

        // Determine whether the full version is unlocked
        AppUtils.fullVersion = AppUtils.isFullVersion(this);

        // Ensure new users are directed to corresponding setup screens
        setupFlags[0] = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("selected_vehicle_value", null) != null;

        // Seasons count as set only when all four day-of-year keys exist. Any one missing sends
        // the user to the season screen, with defaults filled in first.
        setupFlags[1] = (getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("cold_season_from_day", null) != null
                && getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("cold_season_to_day", null) != null
                && getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("hot_season_from_day", null) != null
                && getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("hot_season_to_day", null) != null);

        // The current car mix must exist and parse to more than zero, so a stored 0 counts as
        // unset. A non-numeric value makes parseInt throw here.
        setupFlags[2] = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("car_current_ethanol_mix", null) != null
                && Integer.parseInt(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("car_current_ethanol_mix", null)) > 0;

        // The disclosure flag only gates the full-version location prompt below. It does not
        // affect whether the main screen is set up.
        setupFlags[3] = AppUtils.getBooleanSetting(this, "location_disclosure_accepted");

        // Redirect for first-time user, where no parameters were set
        if (!setupFlags[0]) {
            // Set generic names for gas/ethanol to avoid empty preferences
            if (getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("gas_name", null) == null) {
                // Default fuel names are stored before the vehicle screen opens, so
                // loadPreferences later finds labels for gas and ethanol.
                AppUtils.saveStringPref(this, "gas_name", getString(R.string.gas_text));
            }
            if (getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("ethanol_name", null) == null) {
                AppUtils.saveStringPref(this, "ethanol_name", getString(R.string.ethanol_text));
            }

            // The firstlaunch extra marks the screen as part of the first-run chain. Its result
            // comes back through activityLauncher's handler.
            Intent vehicle_setup_intent = new Intent(this, MPSCarSettingsActivity.class);
            vehicle_setup_intent.putExtra("firstlaunch", true);

            // If the launch fails, the error is logged and the activity stays up without its main
            // setup, because every later block needs setupFlags[0].
            try {
                activityLauncher.launch(vehicle_setup_intent);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("com.selravik.mpsfuel -> FuelCalculator", "Unable to start activity: " + e.getMessage());
            }
        }

        // User needs to set up seasons information
        if ((setupFlags[0] && !setupFlags[1])) {
            // Holds a hemisphere code, not an ISO code: N, S, E (latitude truncates to 0 or could
            // not be read), or empty when offline.
            String country_isocode;

            if (AppUtils.isNetworkAvailable(FuelCalculator.this)) {
                // Determine the hemisphere from the current latitude
                LocationTracker.instance = new LocationTracker(this);
                final String TAG = LocationTracker.TAG;
                try {
                    // The latitude is turned into a string so the regex below can reject anything
                    // that is not a plain signed decimal.
                    String latitude = String.valueOf((BigDecimal) LocationTracker.instance.getLastLocation().latitude);
                    if (latitude.matches("-?[0-9.]+")) {
                        // The cast truncates toward zero, so any latitude strictly between -1 and
                        // 1 gives 0 and the E code. For example, 45.7 gives 45 and N, and -33.9
                        // gives -33 and S.
                        int latint = (int) Double.parseDouble(latitude);
                        if (latint == 0) {
                            country_isocode = "E";
                        } else {
                            // Reset here; one of the two checks below then sets N or S for a
                            // nonzero value.
                            country_isocode = null;
                        }
                        if (latint > 0) {
                            country_isocode = "N";
                        }
                        if (latint < 0) {
                            country_isocode = "S";
                        }
                    } else {
                        Log.w(TAG, "Invalid latitude: ".concat(latitude));
                        country_isocode = null;
                    }
                } catch (Exception e) {
                    // Any exception while reading the location leaves the code null, which the
                    // fallback below turns into E.
                    e.printStackTrace();
                    Log.e(TAG, "Error: " + e.getMessage());
                    country_isocode = null;
                }

                // Fallback if location is unavailable
                if (country_isocode == null) {
                    country_isocode = "E";
                }
            } else {
                // Offline: an empty code, which the switch handles like E.
                country_isocode = "";
            }

            // Each case stores day-of-year bounds. N and S swap the hot and cold ranges, and a
            // range such as 319 to 74 wraps past the year end, which inDayRange handles.
            switch (country_isocode) {
                case "N":
                    AppUtils.saveStringPref(this, "cold_season_from_day", "319");
                    AppUtils.saveStringPref(this, "cold_season_to_day", "74");
                    AppUtils.saveStringPref(this, "hot_season_from_day", "121");
                    AppUtils.saveStringPref(this, "hot_season_to_day", "273");
                    break;
                case "S":
                    AppUtils.saveStringPref(this, "cold_season_from_day", "121");
                    AppUtils.saveStringPref(this, "cold_season_to_day", "273");
                    AppUtils.saveStringPref(this, "hot_season_from_day", "319");
                    AppUtils.saveStringPref(this, "hot_season_to_day", "74");
                    break;
                case "":
                case "E":
                    // With these defaults, hot (32..319) and the wrapping cold range (320..31)
                    // together cover every day, so applySeason never reports an interseason.
                    AppUtils.saveStringPref(this, "cold_season_from_day", "320");
                    AppUtils.saveStringPref(this, "cold_season_to_day", "31");
                    AppUtils.saveStringPref(this, "hot_season_from_day", "32");
                    AppUtils.saveStringPref(this, "hot_season_to_day", "319");
                    break;
                default:
                    break;
            }

            // The season screen opens even after defaults are stored, with the firstlaunch flag
            // set.
            Intent season_setup_intent = new Intent(this, SeasonsSettingsActivity.class);
            season_setup_intent.putExtra("firstlaunch", true);

            try {
                activityLauncher.launch(season_setup_intent);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("com.selravik.mpsfuel -> FuelCalculator", "Unable to start activity: " + e.getMessage());
            }
        }

        // User needs to set up current fuel parameters
        if((setupFlags[0] && setupFlags[1] && !setupFlags[2])) {
            // Reached only when vehicle and seasons exist but the current ethanol mix is missing
            // or not positive.
            Intent fuel_settings_setup_intent = new Intent(this, FuelSettingsActivity.class);
            fuel_settings_setup_intent.putExtra("firstlaunch", true);

            try {
                activityLauncher.launch(fuel_settings_setup_intent);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("com.selravik.mpsfuel -> FuelCalculator", "Unable to start activity: " + e.getMessage());
            }
        }

        // Ask for the location disclosure (full version) when it is not accepted yet
        if((setupFlags[0] && setupFlags[1] && setupFlags[2]) && (!setupFlags[3]) && AppUtils.fullVersion) {
            Log.i("com.selravik.mpsfuel -> FuelCalculator", "FULL version unlocked !");
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            // A result of 0 is the success code of isGooglePlayServicesAvailable; any other value
            // means the services cannot be used, and GPS odometer updates are then turned off.
            int result = googleAPI.isGooglePlayServicesAvailable(this);

            if(result == 0) {
                // GPS odometer updates are switched off before the disclosure is shown, so they
                // stay off until the user goes through it.
                if (!AppUtils.getBooleanSetting(this, "location_disclosure_accepted")) {
                    AppUtils.saveBooleanPref(this, "allow_gps_data_update_odo_distance", false);
                    AppUtils.showLocationDisclosure(this, FuelCalculator.this, false, false);
                } else {
                    // The disclosure is accepted but the location permission is missing: the
                    // disclosure is shown again and GPS updates are turned off.
                    if (!AppUtils.hasLocationPermissions(this)) {
                        if (googleAPI.isGooglePlayServicesAvailable(this) == 0) {
                            AppUtils.saveBooleanPref(this, "allow_gps_data_update_odo_distance", false);
                            AppUtils.showLocationDisclosure(this, FuelCalculator.this, false, false);
                        }
                    }
                }
            } else {
                // Google Play Services unavailable, disable feature
                AppUtils.saveBooleanPref(this, "allow_gps_data_update_odo_distance", false);
            }
        }

        // If vehicle, season, and ethanol parameters are set, proceed with full config
        if ((setupFlags[0]) && (setupFlags[1]) && (setupFlags[2])) {

            // Disable location services if prerequisites are missing
            if ((!AppUtils.hasLocationPermissions(this)) || (!AppUtils.isLocationEnabled(this))) {
                // Clearing this preference makes the distance service start condition below fail
                // whenever permission or location is off.
                AppUtils.saveBooleanPref(this, "allow_gps_data_update_odo_distance", false);
            }

            boolean feature_full_version_enabled = AppUtils.fullVersion;
            if(feature_full_version_enabled) {
                // FuelCalculatorClickListener is keyed by an int action code: 1 for this button,
                // and 2 to 5 for the level buttons below.
                continueReady.setOnClickListener(new FuelCalculatorClickListener(this, 1));
            } else {
                continueReady.setVisibility(View.GONE);
            }

            // Check for new version when a network is available
            if (AppUtils.isNetworkAvailable(this)) {
                // The check is skipped when AppUtils.updateCheckDone is already true. Completion
                // goes to UpdateInfoCallback, which receives update_available_btn, and failures go
                // to FailureCallback.
                if (!AppUtils.updateCheckDone) {
                    try {
                        // An exception thrown while building the request is caught and logged;
                        // failures after the task starts arrive through TaskListener instead.
                        Task<AppUpdateInfo> appUpdateInfoTask = UpdateChecker.requestUpdateInfo(this);
                        Log.i("com.selravik.mpsfuel -> FuelCalculator", "Checking for new version !");
                        appUpdateInfoTask.addOnCompleteListener(new TaskListener<>(new UpdateInfoCallback(this, 5, update_available_btn), new FailureCallback(2)));
                    } catch (Exception error) {
                        error.getStackTrace();
                        Log.e("com.selravik.mpsfuel -> FuelCalculator", "Error checking for new version: "+ error.getMessage());
                    }
                }
            }

            // Sliders are not available in free version
            if(!AppUtils.fullVersion) {
                // Free version: the ethanol mix slider and its labels, the partial fill slider and
                // its text row, and the ready button are all hidden.
                currentEthanolMixSlider.setVisibility(View.GONE);
                ethanolMixText.setVisibility(View.GONE);
                ethanolMixValue.setVisibility(View.GONE);
                partialFuelFillLevelSlider.setVisibility(View.GONE);
                partialFuelFillLevelTextRow.setVisibility(View.GONE);
                continueReady.setVisibility(View.GONE);
            }

            // Loads the labels, units and current and target mixes into AppUtils before any view
            // or calculation below reads them.
            loadPreferences();    // Load user preferences

            // Prepare UI for fuel input
            partialFillLevelShowText.setText(getString(R.string.fill_up_the_tank_text));
            // The partial fill slider's max is the tank capacity minus the actual level slider's
            // progress, using their values at this moment.
            partialFuelFillLevelSlider.setMax(AppUtils.tankCapacity - actualFuelLevelSlider.getProgress());

            actualFuelLevelShowText = findViewById(R.id.FuelActualLevelValueText);
            actualFuelLevelPercentShowText = findViewById(R.id.FuelActualLevelValuePercent);
            // Restores the last entered level, stored as a string in the same units as the
            // slider's progress.
            lastFuelQuantityOnPumpArrival = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("actual_fuel_level_value", null);
            if (lastFuelQuantityOnPumpArrival == null) {
                // First run default of 15, saved so later reads find a value.
                lastFuelQuantityOnPumpArrival = String.valueOf(15);
                AppUtils.saveStringPref(this, "actual_fuel_level_value", String.valueOf(15));
            }
            // Holds the restored fuel level, not a mix. A string that is not an integer makes
            // parseInt throw.
            int finalEthanolmix1 = Integer.parseInt(lastFuelQuantityOnPumpArrival);
            actualFuelLevelSlider.setProgress(finalEthanolmix1);

            // Seeded only when missing, with the level restored above; once stored it is not
            // overwritten here.
            if (getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("last_fuel_qty_on_pump_arrival", null) == null) {
                AppUtils.saveStringPref(this, "last_fuel_qty_on_pump_arrival", lastFuelQuantityOnPumpArrival);
            }

            // Assign listeners
            currentEthanolMixSlider.setOnSeekBarChangeListener(new SeekBarListener(0, this));
            actualFuelLevelSlider.setOnSeekBarChangeListener(new FuelSeekBarListener(this, this));
            partialFuelFillLevelSlider.setOnSeekBarChangeListener(new SeekBarListener(1, this));

            // Add button listeners for the actual and partial fuel levels
            actualFuelMinusButton.setOnClickListener(new FuelCalculatorClickListener(this, 2));
            actualFuelPlusButton.setOnClickListener(new FuelCalculatorClickListener(this, 3));
            partialFuelMinusButton.setOnClickListener(new FuelCalculatorClickListener(this, 4));
            partialFuelPlusButton.setOnClickListener(new FuelCalculatorClickListener(this, 5));

            // Configure and start distance updater service if all conditions are met
            if(AppUtils.fullVersion && AppUtils.getBooleanSetting(this, "location_disclosure_accepted") && AppUtils.getBooleanSetting(this, "allow_gps_data_update_odo_distance")
                    && AppUtils.hasLocationPermissions(this) && AppUtils.isLocationEnabled(this)) {
                // DistanceUpdater.isRunning prevents a second start; the other start conditions
                // were checked in the if just above.
                if (!DistanceUpdater.isRunning) {
                    try {
                        Intent tracker_intent = new Intent(this, DistanceUpdater.class);
                        tracker_intent.setAction("start");
                        // ContextCompat calls startForegroundService on platforms that require it
                        // and startService on older ones. The success toast is shown only if no
                        // exception was thrown.
                        ContextCompat.startForegroundService(this, tracker_intent);
                        AppUtils.showCustomToast(this, FuelCalculator.this, getString(R.string.distance_updater_service_started_msg));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("com.selravik.mpsfuel -> FuelCalculator", "Unable to start Distance updater service");
                        Log.e("com.selravik.mpsfuel -> FuelCalculator", e.getMessage());
                    }
                }
            }

            // Runs before updateFuelQuantity, which reads AppUtils.useButtons to decide which
            // partial fill row to show or hide.
            updateFuelInputMode();

            // prepares the csv file and data header (only if app is full version)
            if (AppUtils.fullVersion) {
                // The header is built only when the CSV file does not exist yet, so an existing
                // log keeps its first line unchanged.
                String filename = AppUtils.getCsvFilePath(this);
                File file = new File(filename);
                if (!file.exists()) {
                    StringBuilder csvheader = new StringBuilder();
                    // Columns are separated by semicolons. The last header embeds
                    // AppUtils.distanceFactor times 100 and AppUtils.distanceUnitLabel, as they
                    // stand when this line runs.
                    csvheader.append(getString(R.string.csv_date_header)).append(";")
                        .append(getString(R.string.csv_time_header)).append(";")
                        .append(getString(R.string.csv_fuel_measure_unit_header)).append(";")
                        .append(getString(R.string.csv_fuel_filled_header)).append(";")
                        .append(getString(R.string.csv_ethanol_filled_header)).append(";")
                        .append(getString(R.string.csv_current_e_mix_header)).append(";")
                        .append(getString(R.string.csv_target_e_mix_header)).append(";")
                        .append(getString(R.string.csv_distance_measure_unit_text)).append(";")
                        .append(getString(R.string.csv_current_odo_header)).append(";")
                        .append(getString(R.string.csv_distance_since_last_fuel_fill_header)).append(";")
                        .append(getString(R.string.csv_avg_fuel_consumption_header_1)).append(" ")
                        .append(AppUtils.distanceFactor * 100.0).append(" ")
                        .append(AppUtils.distanceUnitLabel).append(" ")
                        .append(getString(R.string.csv_avg_fuel_consumption_header_2));

                    try {
                        // Exceptions from this call are printed and swallowed, and the activity
                        // continues.
                        c4_2.g(filename, csvheader.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Update the vehicle chosen
            String vehicle_prefix = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("selected_vehicle_value", null);
            // Sets tank capacity, distance units and the actual level slider's max.
            // updateFuelQuantity and showFuelLevel below depend on these, so this call runs before
            // them.
            updateVehicle(this, vehicle_prefix);

            // Set season parameters
            applySeason();

            // Set fuel amounts
            updateFuelQuantity(gasAddValue, ethanolAddValue, Integer.parseInt(lastFuelQuantityOnPumpArrival));

            // Show the actual fuel level
            showFuelLevel(actualFuelLevelShowText, actualFuelLevelPercentShowText, actualFuelLevelSlider.getProgress());

            // Warn when ethanol is not available in the user's country
            if (!Arrays.asList(AppUtils.ethanolCountries).contains(Locale.getDefault().getISO3Country())) {
                // Shown when the default locale's ISO3 country is not in
                // AppUtils.ethanolCountries. The %s in the message becomes the locale's display
                // country name.
                AppUtils.showDialog(FuelCalculator.this, "W", getString(R.string.information_text), getString(R.string.ethanol_not_available_in_your_country_msg).replace("%s", Locale.getDefault().getDisplayCountry()), getString(R.string.continue_text),false);
            }

            // Show the HPFP warning on first launch
            if (!AppUtils.getBooleanSetting(this, "first_launch_hpfp_msg_shown")) {
                // The flag is saved before the dialog is shown, so the warning appears only on the
                // first launch that reaches this point.
                AppUtils.saveBooleanPref(this, "first_launch_hpfp_msg_shown", true);
                AppUtils.showDialog(this, "W",getString(R.string.information_text), getString(R.string.first_launch_warning_hpfp_msg).replace("%s", AppUtils.ethanolLabel), getString(R.string.continue_text),false);
            }

            // High Pressure Fuel Pump servicing check
            if (AppUtils.isFullVersion(this)) {
                // The alert needs the setting on, a stored last-service distance above 0, and an
                // odometer reading at least that distance plus the interval applySeason set. For
                // example, last service at 20000 with interval 30000 triggers at 50000 or more.
                if(AppUtils.getBooleanSetting(this, "hpfp_service_alert_enabled")) {
                    if (getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("hpfp_last_serviced_distance", null) != null
                            && Double.parseDouble(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("hpfp_last_serviced_distance", null)) > 0.0
                            && Double.parseDouble(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("odometer_distance_after_filled", null)) >= Double.parseDouble(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("hpfp_last_serviced_distance", null)) + AppUtils.hpfpServiceInterval) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                        // The dialog cannot be cancelled, so the user must answer. Both buttons go
                        // to hpfpServicingListener, which tells them apart by the button pressed.
                        alertDialog.setCancelable(false);
                        // The odometer value, stored in the chosen unit, is rounded to a whole number.
                        alertDialog.setMessage(getString(R.string.did_you_do_the_hpfp_servicing_after_msg) + " " + (int) Math.round(Double.parseDouble(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("odometer_distance_after_filled", null))) + " " + AppUtils.distanceUnitLabel + " ?");
                        alertDialog.setPositiveButton(getString(R.string.yes_text), hpfpServicingListener);
                        alertDialog.setNegativeButton(getString(R.string.no_text), hpfpServicingListener);
                        alertDialog.show();
                    }
                }
            }
        }
    }

    /**
     * Shows the actual fuel level and its percentage of the tank capacity.
     */
    public static void showFuelLevel(TextView fuelActualLevelShowText, TextView fuelActualLevelShowTextPercent, double replace) {
        // The replace argument is the level in internal units, divided by volumeFactor for
        // display: no decimals for liters, two for gallons. For example, 30 with factor 3.78541
        // shows 7.93.
        String levelFormatted;

        // The measureUnit value must be set before this call, or equals throws on null.
        if (AppUtils.measureUnit.equals("0")) {
            // 0 -> liters
            levelFormatted = String.format(Locale.ROOT, "%.0f",  replace / AppUtils.volumeFactor);
        } else {
            // 1 -> gallons
            levelFormatted = String.format(Locale.ROOT, "%.2f", replace / AppUtils.volumeFactor);
        }
        fuelActualLevelShowText.setText(MessageFormat.format("{0} {1}", levelFormatted, AppUtils.volumeUnitLabel));
        // The percentage uses the raw level against AppUtils.tankCapacity in the same units, so
        // volumeFactor cancels out. The int cast truncates: 30 of 60 shows 50 %, and 29 of 60
        // shows 48 %.
        fuelActualLevelShowTextPercent.setText(MessageFormat.format(" ({0} {1})", (int) ((replace / AppUtils.tankCapacity) * 100), "%"));
    }

    /** Whether day of year {@code today} lies in from..to; a range whose start is after its end wraps past the year end. */
    static boolean inDayRange(int today, int from, int to) {
        // Both bounds are inclusive. From 319 to 74 wraps, so days 10 and 340 are inside and day
        // 200 is not; 121 to 273 is a plain range.
        return from <= to ? today >= from && today <= to : today >= from || today <= to;
    }

    /**
     * Applies the current season info, sets the seasonal ethanol contents, target mix,
     * fuel names, season label texts and the HPFP servicing interval.
     */
    public final void applySeason() {
        // All four bounds must be stored, or requireNonNull throws NullPointerException. onCreate
        // calls this only when setupFlags[1] holds.
        int hotSeasonFrom = Integer.parseInt(Objects.requireNonNull(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("hot_season_from_day", null)));
        int hotSeasonTo = Integer.parseInt(Objects.requireNonNull(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("hot_season_to_day", null)));
        int coldSeasonFrom = Integer.parseInt(Objects.requireNonNull(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("cold_season_from_day", null)));
        int coldSeasonTo = Integer.parseInt(Objects.requireNonNull(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("cold_season_to_day", null)));
        Date date = new Date();  // Current system date
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_YEAR starts at 1 and reaches 366 in leap years, the same scale as the stored
        // bounds.
        int today = c.get(Calendar.DAY_OF_YEAR);
        String datetext_from = getString(R.string.date_from_text);
        String datetext_to = getString(R.string.date_to_text);

        // Opening part of the date range text that is appended to the hot or cold season label.
        String currentSeasonInstruction = " (";

        // A range whose start is after its end wraps past the year end (inDayRange). The hot season is
        // checked first, so a day that also lies in the cold range counts as hot.
        if (inDayRange(today, hotSeasonFrom, hotSeasonTo)) {
            // In each season branch, the stored gas and ethanol mixes win. When a key is missing,
            // the current field value (initially 5 and 85, or whatever an earlier call left) is
            // saved under it instead.
            AppUtils.currentSeason = "H";
            String gas_mix = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("gas_hot_season_ethanol_mix", null);
            if (gas_mix != null) {
                gasEthanolMix = gas_mix;
            } else {
                AppUtils.saveStringPref(this, "gas_hot_season_ethanol_mix", gasEthanolMix);
            }
            // The current_season keys always receive the mix in effect, whichever branch ran.
            AppUtils.saveStringPref(this, "current_season_gas_ethanol_content", gasEthanolMix);
            String ethanol_mix = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("ethanol_hot_season_ethanol_mix", null);
            if (ethanol_mix != null) {
                ethanolMix = ethanol_mix;
                // The ethanol mix label and slider change only when a stored value exists;
                // otherwise they keep what the layout or an earlier call left.
                ethanolMixValue.setText(": " + ethanol_mix + "%");
                currentEthanolMixSlider.setProgress(Integer.parseInt(ethanolMix));
            } else {
                AppUtils.saveStringPref(this, "ethanol_hot_season_ethanol_mix", ethanolMix);
            }
            AppUtils.saveStringPref(this, "current_season_ethanol_ethanol_content", ethanolMix);
            // Range text is built from the stored hot bounds, each converted by
            // AppUtils.dayOfYearToDate.
            currentSeasonInstruction = currentSeasonInstruction + datetext_from + " " + AppUtils.dayOfYearToDate(Integer.parseInt(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("hot_season_from_day", null))) + " " + datetext_to + " " + AppUtils.dayOfYearToDate(Integer.parseInt(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("hot_season_to_day", null))) + ")";
            String hot_season_text = getResources().getString(R.string.hot_season_text);
            seasonText.setText(": " + hot_season_text + currentSeasonInstruction);
        } else {
            // The cold case is split in two. This branch takes the part of the cold range on or
            // after its start, and the next takes the part on or before its end. With 319..74, day
            // 340 matches here and day 20 matches there.
            if (today >= coldSeasonFrom && inDayRange(today, coldSeasonFrom, coldSeasonTo)) {
                AppUtils.currentSeason = "C";
                String gas_mix = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("gas_cold_season_ethanol_mix", null);
                if (gas_mix != null) {
                    gasEthanolMix = gas_mix;
                } else {
                    AppUtils.saveStringPref(this, "gas_cold_season_ethanol_mix", gasEthanolMix);
                }
                AppUtils.saveStringPref(this, "current_season_gas_ethanol_content", gasEthanolMix);
                String ethanol_mix = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("ethanol_cold_season_ethanol_mix", null);
                if (ethanol_mix != null) {
                    ethanolMix = ethanol_mix;
                    ethanolMixValue.setText(": " + ethanol_mix + "%");
                    currentEthanolMixSlider.setProgress(Integer.parseInt(ethanolMix));
                } else {
                    AppUtils.saveStringPref(this, "ethanol_cold_season_ethanol_mix", ethanolMix);
                }
                AppUtils.saveStringPref(this, "current_season_ethanol_ethanol_content", ethanolMix);
                currentSeasonInstruction = currentSeasonInstruction + datetext_from + " " + AppUtils.dayOfYearToDate(Integer.parseInt(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("cold_season_from_day", null))) + " " + datetext_to + " " + AppUtils.dayOfYearToDate(Integer.parseInt(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("cold_season_to_day", null))) + ")";
                String cold_season_text = getResources().getString(R.string.cold_season_text);
                seasonText.setText(": " + cold_season_text + currentSeasonInstruction);
            } else {
                // Applies the same settings as the branch above, for days on or before the cold
                // season's end.
                if (today <= coldSeasonTo && inDayRange(today, coldSeasonFrom, coldSeasonTo)) {
                    AppUtils.currentSeason = "C";
                    String gas_mix = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("gas_cold_season_ethanol_mix", null);
                    if (gas_mix != null) {
                        gasEthanolMix = gas_mix;
                    } else {
                        AppUtils.saveStringPref(this, "gas_cold_season_ethanol_mix", gasEthanolMix);
                    }
                    AppUtils.saveStringPref(this, "current_season_gas_ethanol_content", gasEthanolMix);
                    String ethanol_mix = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("ethanol_cold_season_ethanol_mix", null);
                    if (ethanol_mix != null) {
                        ethanolMix = ethanol_mix;
                        ethanolMixValue.setText(": " + ethanol_mix + "%");
                        currentEthanolMixSlider.setProgress(Integer.parseInt(ethanolMix));
                    } else {
                        AppUtils.saveStringPref(this, "ethanol_cold_season_ethanol_mix", ethanolMix);
                    }
                    AppUtils.saveStringPref(this, "current_season_ethanol_ethanol_content", ethanolMix);
                    currentSeasonInstruction = currentSeasonInstruction + datetext_from + " " + AppUtils.dayOfYearToDate(Integer.parseInt(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("cold_season_from_day", null))) + " " + datetext_to + " " + AppUtils.dayOfYearToDate(Integer.parseInt(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("cold_season_to_day", null))) + ")";
                    String cold_season_text = getResources().getString(R.string.cold_season_text);
                    seasonText.setText(": " + cold_season_text + currentSeasonInstruction);
                } else {
                    // Interseason: today falls in neither the hot nor the cold range.
                    String int_season_text = getResources().getString(R.string.interseason_short_text);
                    String int_season_instructions = "";
                    AppUtils.currentSeason = "I";
                    String gas_mix = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("gas_int_season_ethanol_mix", null);
                    if (gas_mix != null) {
                        gasEthanolMix = gas_mix;
                    } else {
                        AppUtils.saveStringPref(this, "gas_int_season_ethanol_mix", gasEthanolMix);
                    }
                    AppUtils.saveStringPref(this, "current_season_gas_ethanol_content", gasEthanolMix);
                    String ethanol_mix = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("ethanol_int_season_ethanol_mix", null);
                    if (ethanol_mix != null) {
                        ethanolMix = ethanol_mix;
                        ethanolMixValue.setText(": " + ethanol_mix + "%");
                        currentEthanolMixSlider.setProgress(Integer.parseInt(ethanolMix));
                    } else {
                        AppUtils.saveStringPref(this, "ethanol_int_season_ethanol_mix", ethanolMix);
                    }
                    AppUtils.saveStringPref(this, "current_season_ethanol_ethanol_content", ethanolMix);
                    // Two gap windows pick the date text. With hot 121..273 and cold 319..74, day
                    // 100 lies in 75..120 and shows cold end to hot start. If neither window
                    // matches, no dates are appended.
                    if (inDayRange(today, coldSeasonTo + 1, hotSeasonFrom - 1)) {
                        // Before hot season
                        int_season_instructions = " (" + datetext_from + " " + AppUtils.dayOfYearToDate(Integer.parseInt(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("cold_season_to_day", null))) + " " + datetext_to + " " + AppUtils.dayOfYearToDate(Integer.parseInt(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("hot_season_from_day", null))) + ")";
                    }
                    // Gap after the hot season. With the same ranges, day 300 lies in 274..318 and
                    // shows hot end to cold start.
                    if (inDayRange(today, hotSeasonTo + 1, coldSeasonFrom - 1)) {
                        // After Hot season
                        int_season_instructions = " (" + datetext_from + " " + AppUtils.dayOfYearToDate(Integer.parseInt(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("hot_season_to_day", null))) + " " + datetext_to + " " + AppUtils.dayOfYearToDate(Integer.parseInt(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("cold_season_from_day", null))) + ")";
                    }
                    seasonText.setText(": " + int_season_text + int_season_instructions);
                }
            }
        }

        // Force display of the last fuel mix target and current ethanol content
        String car_current_ethanol_mix = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("car_current_ethanol_mix", null);
        // Stored current and target car mixes overwrite AppUtils; a missing one is saved from the
        // current AppUtils value instead.
        if (car_current_ethanol_mix != null) {
            AppUtils.currentEthanolMix = car_current_ethanol_mix;
        } else {
            AppUtils.saveStringPref(this, "car_current_ethanol_mix", AppUtils.currentEthanolMix);
        }
        String car_target_ethanol_mix = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("car_target_ethanol_mix", null);
        if (car_target_ethanol_mix != null) {
            AppUtils.targetEthanolMix = car_target_ethanol_mix;
        } else {
            AppUtils.saveStringPref(this, "car_target_ethanol_mix", AppUtils.targetEthanolMix);
        }
        // The comparison is a string comparison. When target and current differ, the target is
        // shown followed by the current mix in parentheses; otherwise only the target.
        if (!AppUtils.currentEthanolMix.equals(AppUtils.targetEthanolMix)) {
            String curr_mix_text = getString(R.string.ethanol_symbol) + AppUtils.targetEthanolMix + " (" + getString(R.string.current_text) + " " + getString(R.string.ethanol_symbol) + AppUtils.currentEthanolMix + ")";
            targetMixText.setText(": " + curr_mix_text);
        } else {
            String curr_mix_text = getString(R.string.ethanol_symbol) + AppUtils.targetEthanolMix;
            targetMixText.setText(": " + curr_mix_text);
        }

        // Automatically truncate lengthy Gas and Ethanol names
        int gasTextLen = AppUtils.gasLabel.length();
        // Labels longer than 14 characters are cut to their first 14; shorter ones are shown
        // whole.
        if (gasTextLen > 14) {
            gasAddText.setText(AppUtils.gasLabel.substring(0, 14));
        } else {
            gasAddText.setText(AppUtils.gasLabel);
        }
        int ethanolTextLen = AppUtils.ethanolLabel.length();
        if (ethanolTextLen > 14) {
            ethanolAddText.setText(AppUtils.ethanolLabel.substring(0, 14));
            // The replace acts only while the text still contains [1]. After the first
            // replacement, later calls find no placeholder and leave the label as it was first
            // set.
            ethanolMixText.setText(ethanolMixText.getText().toString().replace("[1]", AppUtils.ethanolLabel.substring(0, 14)));
        } else {
            ethanolAddText.setText(AppUtils.ethanolLabel);
            ethanolMixText.setText(ethanolMixText.getText().toString().replace("[1]", AppUtils.ethanolLabel));
        }

        // Set HPFP servicing interval based on the current ethanol mix
        int rvpLevel = Integer.parseInt(getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("car_current_ethanol_mix", null));
        if (rvpLevel >= 0 && rvpLevel <= 5) {
            AppUtils.hpfpServiceInterval = 50000;
        } else if (rvpLevel >= 6 && rvpLevel <= 30){
            AppUtils.hpfpServiceInterval = 30000;
        } else if (rvpLevel >= 31 && rvpLevel <= 50){
            AppUtils.hpfpServiceInterval = 20000;
        } else if (rvpLevel >= 51 && rvpLevel <= 70){
            AppUtils.hpfpServiceInterval = 15000;
        } else {
            AppUtils.hpfpServiceInterval = 10000;
        }
    }

    /**
     * Calculates the volumes of gasoline and ethanol to add to reach the target mix,
     * based on the actual fuel level and the seasonal ethanol contents, and shows them.
     *
     * @param fuelActualLevelShowText         view showing the gas amount to add
     * @param fuelActualLevelShowTextPercent  view showing the ethanol amount to add
     * @param actualfuellevelfloat            actual fuel level in the tank
     */
    public final void updateFuelQuantity(TextView fuelActualLevelShowText, TextView fuelActualLevelShowTextPercent, double actualfuellevelfloat) {
        // Despite their names, the two TextView parameters receive the gas and ethanol amounts.
        // The actualfuellevelfloat value and AppUtils.tankCapacity share the same internal units,
        // and volumeFactor converts them for display.
        Double zeroAmount = 0.0;
        String messageValue;

        // Cache references to views related to messages and fuel added amounts
        View ethanolcontentHeaderView = findViewById(R.id.FuelAliasRow);
        View fuelValueAddedRow = findViewById(R.id.FuelQuantityToFillRow);
        View msgRow = findViewById(R.id.MessageRow);
        TextView messageText = findViewById(R.id.MessageText);

        // Ethanol fraction the refill must have to reach the target mix
        double refuellevelincfloat = -((Double.parseDouble(AppUtils.currentEthanolMix) * actualfuellevelfloat / 100.0 - Double.parseDouble(AppUtils.targetEthanolMix) / 100.0 * actualfuellevelfloat) / (AppUtils.tankCapacity - actualfuellevelfloat));
        // Ethanol fraction the refill must carry so the whole tank ends at the target. The * 100.0
        // / 100.0 leaves the value unchanged.
        double ethanolLevelReached = (Double.parseDouble(AppUtils.targetEthanolMix) / 100.0 + refuellevelincfloat) * 100.0 / 100.0;
        // Ethanol volume the refill must bring; it simplifies to (tgt * C - cur * L) / 100. For
        // example, with C 60, L 15, cur 30 and tgt 30: 18 - 4.5 = 13.5.
        double ethanolInRefill = (AppUtils.tankCapacity - actualfuellevelfloat) * ethanolLevelReached;
        double gasEthanolRatio = Double.parseDouble(gasEthanolMix) / 100.0;
        // Solves the two-fuel mix, where ethanol fuel (content e) and gas (content g) must fill
        // the refill and carry ethanolInRefill: E = (ethanolInRefill - refill * g) / (e - g). With
        // refill 45, g 0.05 and e 0.85: (13.5 - 2.25) / 0.80 = 14.0625.
        double ethanolQuantity = (ethanolInRefill - (AppUtils.tankCapacity - actualfuellevelfloat) * gasEthanolRatio) / (Double.parseDouble(ethanolMix) / 100.0 - Double.parseDouble(gasEthanolMix) / 100.0);

        // Build the volume amounts (pay attention if liter or gallon)
        String statusValue = String.format("%.2f", ethanolQuantity / AppUtils.volumeFactor);
        // Gas is the rest of the refill: 45 - 14.0625 = 30.9375, shown as 30.94. Check: 14.0625 *
        // 0.85 + 30.9375 * 0.05 = 13.5.
        double gasQuantity = (AppUtils.tankCapacity - actualfuellevelfloat - ethanolQuantity) / AppUtils.volumeFactor;
        String messageGasPumpFuel = String.format("%.2f", gasQuantity);

        // Tank is full
        if ((actualfuellevelfloat == AppUtils.tankCapacity)) {
            partialFuelFillLevelTextRow.setVisibility(View.GONE);
            ethanolcontentHeaderView.setVisibility(View.GONE);
            fuelValueAddedRow.setVisibility(View.GONE);
            if (AppUtils.useButtons) {
                findViewById(R.id.PartialFuelLevelButtonRow).setVisibility(View.GONE);
            } else {
                findViewById(R.id.PartialFuelLevelSliderRow).setVisibility(View.GONE);
            }
            continueReady.setVisibility(View.GONE);
            messageValue = getString(R.string.tank_full_text);
            messageText.setText(messageValue);
            msgRow.setVisibility(View.VISIBLE);
        } else {
            // Below full, rows hidden by an earlier full-tank call are shown again and any
            // leftover message is cleared.
            if (ethanolcontentHeaderView.getVisibility() == View.GONE) {
                ethanolcontentHeaderView.setVisibility(View.VISIBLE);
            }
            if (fuelValueAddedRow.getVisibility() == View.GONE) {
                fuelValueAddedRow.setVisibility(View.VISIBLE);
            }
            if (msgRow.getVisibility() == View.VISIBLE) {//If warning or tank full
                messageValue = "";
                messageText.setText(messageValue);
                msgRow.setVisibility(View.GONE);
            }
            // Partial fill controls and the ready button return only in the full version;
            // AppUtils.useButtons decides which partial row appears.
            if (AppUtils.fullVersion) {
                if (AppUtils.useButtons) {
                    findViewById(R.id.PartialFuelLevelButtonRow).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.PartialFuelLevelSliderRow).setVisibility(View.VISIBLE);
                }
                partialFuelFillLevelTextRow.setVisibility(View.VISIBLE);
                continueReady.setVisibility(View.VISIBLE);
            }
            fuelActualLevelShowText.setText(messageGasPumpFuel + " " + AppUtils.volumeUnitLabel);
            if (messageGasPumpFuel.equals("")) {
                gasAmount = String.format("%.2f", zeroAmount);
            } else {
                gasAmount = messageGasPumpFuel;
            }
            if (statusValue.equals("")) {
                gasAmount = String.format("%.2f", zeroAmount);
            } else {
                ethanolAmount = statusValue;
            }
            fuelActualLevelShowTextPercent.setText(statusValue + " " + AppUtils.volumeUnitLabel);
            // Negative gas means the ethanol fuel needed is more than the refill space. With C 60,
            // L 30, cur 0 and tgt 85, ethanol is 61.875 and gas -31.875, so the message shows
            // 31.88. Gas is already divided by volumeFactor.
            if (gasQuantity < 0) {
                messageText.setText(getString(R.string.you_must_spend_at_least_msg) + " " + String.format("%.2f", gasQuantity * -1.0) + " " + AppUtils.volumeUnitLabel + " "+ getString(R.string.of_fuel_to_reach_target_mix_msg));
                msgRow.setVisibility(View.VISIBLE);
            } else {
                if (ethanolQuantity < 0) {
                    // Negative ethanol means the tank already holds too much ethanol for the
                    // target. With C 60, L 40, cur 50 and tgt 5, ethanolInRefill is -17 and
                    // ethanol -22.5. It is divided by volumeFactor here because ethanolQuantity is
                    // not.
                    messageText.setText(getString(R.string.you_must_spend_at_least_msg) + " " + String.format("%.2f", ethanolQuantity * -1.0 / AppUtils.volumeFactor) + " " + AppUtils.volumeUnitLabel + " " + getString(R.string.of_fuel_to_reach_target_mix_msg));
                    msgRow.setVisibility(View.VISIBLE);
                } else {
                    // Both amounts are zero or more, so any leftover warning row is hidden.
                    if (msgRow.getVisibility() == View.VISIBLE) {
                        messageValue = "";
                        messageText.setText(messageValue);
                        msgRow.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Loads user preferences for fuel settings and selects appropriate measurement units.
     */
    public final void loadPreferences() {
        // Copies labels, units and mixes from PreferenceHelper.getPreferences into AppUtils; a
        // missing key leaves null in the matching field.
        AppUtils.gasLabel = PreferenceHelper.getPreferences(this).getString("gas_name", null);
        AppUtils.ethanolLabel = PreferenceHelper.getPreferences(this).getString("ethanol_name", null);
        AppUtils.measureUnit = PreferenceHelper.getPreferences(this).getString("measure_unit_value", null);
        AppUtils.distanceUnit = PreferenceHelper.getPreferences(this).getString("distance_unit_value", null);

        AppUtils.currentEthanolMix = PreferenceHelper.getPreferences(this).getString("car_current_ethanol_mix", null);
        AppUtils.targetEthanolMix = PreferenceHelper.getPreferences(this).getString("car_target_ethanol_mix", null);

        // Set measurement units and standard volumes based on user preferences
        if (AppUtils.measureUnit != null) {
            // Unit and factor change only when measure_unit_value is stored. "0" means liters with
            // factor 1; any other value means gallons with 3.78541 liters per gallon.
            if (AppUtils.measureUnit.equals("0")) {
                AppUtils.volumeUnitLabel = getString(R.string.liters_text);
                AppUtils.volumeFactor = 1.0;
            } else {
                AppUtils.volumeUnitLabel = getString(R.string.gallons_text);
                AppUtils.volumeFactor = 3.78541;
            }
        }
    }

    /**
     * Triggered on back button press.
     * Asks user for confirmation before closing the application.
     */
    @Override
    public final void onBackPressed() {
        // Back does not finish directly. A dialog that cannot be cancelled sends both answers to
        // exitListener.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getString(R.string.do_you_want_to_quit) + " " + getString(R.string.app_name) + " ?");
        alertDialog.setPositiveButton(getString(R.string.yes_text), exitListener);
        alertDialog.setNegativeButton(getString(R.string.no_text), exitListener);
        alertDialog.show();
    }

    /**
     * Initializes the options menu.
     *
     * @param menu The options menu in which you place your items.
     * @return     true for the menu to be displayed; false otherwise.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar
        getMenuInflater().inflate(R.menu.settings_menu, menu);
        // The full version hides the see-capabilities and unlock items. The privacy, backup,
        // view-log and share-log items show only when isFullVersion is true.
        if(AppUtils.fullVersion) {
            MenuItem getfullversioninfo = menu.findItem(R.id.menu_see_full_version_capabilities);
            getfullversioninfo.setVisible(false);
        }
        MenuItem showprivacysettings = menu.findItem(R.id.menu_privacy_policy);
        showprivacysettings.setVisible(AppUtils.isFullVersion(this));
        MenuItem execbackupconfig = menu.findItem(R.id.menu_exec_backup_config);
        MenuItem showcsvlogs = menu.findItem(R.id.menu_show_csv_logs);
        MenuItem sharecsvlogs = menu.findItem(R.id.menu_share_csv_logs);
        if(AppUtils.isFullVersion(this)) {
            execbackupconfig.setVisible(true);
            showcsvlogs.setVisible(true);
            sharecsvlogs.setVisible(true);
        } else {
            execbackupconfig.setVisible(false);
            showcsvlogs.setVisible(false);
            sharecsvlogs.setVisible(false);
        }
        if(AppUtils.fullVersion) {
            MenuItem unlockfullversion = menu.findItem(R.id.menu_unlock_full_version);
            unlockfullversion.setVisible(false);
        }
        return true;
    }

    /**
     * Handles action bar item clicks, such as menu actions for settings and tools.
     *
     * @param item The menu item selected.
     * @return     true if the selection was handled; false otherwise.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Settings screens all go through activityLauncher so their results reach
        // ActivityResultHandler; other items start activities directly or show dialogs. Every path
        // returns true.
        int id = item.getItemId();
        // Handle menu item selections
        if (id == R.id.menu_car_settings) {
            Intent carsettingsIntent = new Intent(FuelCalculator.this, MPSCarSettingsActivity.class);
            activityLauncher.launch(carsettingsIntent);
            return true;
        }
        if (id == R.id.menu_app_settings) {
            Intent appsettingsIntent = new Intent(FuelCalculator.this, AppSettingsActivity.class);
            activityLauncher.launch(appsettingsIntent);
            return true;
        }
        if (id == R.id.menu_fuel_settings) {
            Intent fuelsettingsIntent = new Intent(FuelCalculator.this, FuelSettingsActivity.class);
            activityLauncher.launch(fuelsettingsIntent);
            return true;
        }
        if (id == R.id.menu_season_settings) {
            Intent season_settings_intent = new Intent(FuelCalculator.this, SeasonsSettingsActivity.class);
            activityLauncher.launch(season_settings_intent);
            return true;
        }
        if (id == R.id.menu_show_csv_logs) {
            Intent fuel_log_view_intent = new Intent(FuelCalculator.this, ViewFuelLogsActivity.class);
            activityLauncher.launch(fuel_log_view_intent);
            return true;
        } else if(id == R.id.menu_share_csv_logs) {
            // Sharing needs an existing CSV file with more than one line. A file with only the
            // header line gets the no-records toast instead.
            File csv_data = new File(AppUtils.getCsvFilePath(this));
            if (csv_data.exists()) {
                try {
                    // The try-with-resources closes the line stream. An IOException from reading
                    // it is logged and nothing is shared.
                    try (Stream<String> csv_share_data_stream = Files.lines(Paths.get(AppUtils.getCsvFilePath(this)))) {
                        List<String> csv_share_data = csv_share_data_stream.collect(Collectors.toList());

                        // No fuel logs recorded
                        if (csv_share_data.size() <= 1) {
                            AppUtils.showCustomToast(this, FuelCalculator.this, getString(R.string.csv_data_file_does_not_contain_records_msg));

                        } else {
                            // The authority must be the package name plus .fileprovider for
                            // FileProvider to resolve it. The read-grant flag lets the receiving
                            // app open the URI.
                            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", csv_data);
                            startActivity(Intent.createChooser(new Intent().setAction(Intent.ACTION_SEND).setType("text/plain").setData(uri).putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), getString(R.string.share_csv_logs_menu_text)));
                        }
                    }
                } catch (IOException e) {
                    Log.e("com.selravik.mpsfuel -> FuelCalculator", e.getMessage());
                    e.printStackTrace();
                }
            } else {
                Log.e("com.selravik.mpsfuel -> FuelCalculator", "CSV file does not exist !");
            }
        } else if (id == R.id.menu_unlock_full_version) {
            // Create an object builder and set the dialog display interface
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(getString(R.string.unlock_full_version_code_text));
            alertDialog.setIcon(R.drawable.ic_baseline_lock_open_24);
            // Input accepts digits only and is masked. The text is read by LicenseDialogListener
            // when OK is pressed.
            EditText fullversionlicensecodeET = new EditText(this);
            fullversionlicensecodeET.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
            fullversionlicensecodeET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            alertDialog.setView(fullversionlicensecodeET);
            alertDialog.setPositiveButton(getString(R.string.ok_text), new LicenseDialogListener(this, fullversionlicensecodeET, FuelCalculator.this));
            alertDialog.setNegativeButton(getString(R.string.cancel_text), new DismissDialogClickListener(4));
            alertDialog.show();
            return true;
        } else if (id == R.id.menu_see_full_version_capabilities) {
            PackageManager pm = getPackageManager();
            try {
                pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Objects.requireNonNull(e.getMessage());
                Log.e("com.selravik.mpsfuel -> FuelCalculator", e.getMessage());
            }
            // Shown whether or not the package lookup above succeeded.
            AppUtils.showDialog(this, "I",getString(R.string.included_in_full_version_text), getString(R.string.full_versions_capabilities_msg), getString(R.string.ok_text),false);
        } else if (id == R.id.menu_get_full_version_from_store) {
            try {
                Intent gotofullversionstore = new Intent(
                        Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.selravik.mpsfuelfull"));

                GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
                int result = googleAPI.isGooglePlayServicesAvailable(this);
                // With Play services available, the intent is pinned to the store app package;
                // otherwise any viewer may take it. With no handler at all,
                // ActivityNotFoundException leads to a toast.
                if (result == 0) {
                    gotofullversionstore.setPackage("com.android.vending");
                }
                startActivity(gotofullversionstore);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(this, R.string.no_com_android_vending, Toast.LENGTH_LONG).show();
                anfe.printStackTrace();
            }
        } else if (id == R.id.menu_exec_backup_config) {

            // Backup starts only when a network is available; otherwise a toast is shown and the
            // method returns.
            if (AppUtils.isNetworkAvailable(this)) {
                new CloudBackupTask(this).execute("");
            } else {
                AppUtils.showCustomToast(this, this, getString(R.string.no_network_available_to_make_backup_msg));
                return true;
            }
        } else if (id == R.id.menu_about_app) {
            String about_text;
            PackageManager pm = getPackageManager();
            PackageInfo pi;
            try {
                // The version name and code from this package info feed the about dialog text.
                pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Objects.requireNonNull(e.getMessage());
                Log.e("com.selravik.mpsfuel -> FuelCalculator", e.getMessage());
                pi = null;
            }
            about_text = getString(R.string.app_name) + "\n" + getString(R.string.by_text) + " Alex Sample\n(alex.sample@mail.example)" + "\n\nVersion: " + pi.versionName + " (" + pi.versionCode + ")\n\n" + "Changelog:\nAdded ads support Upgrade to be Android 16 compatible Upgrade to be Android 15 compatible";
            AppUtils.showDialog(this, "I", getString(R.string.about_text), about_text, getString(R.string.ok_text),false);
        } else if (id == R.id.menu_privacy_policy) {
            final String appPackageName = "https://docs.example/MPS-Mazdaspeed-Ethanol-mixer/wiki/Privacy-policy";
            Uri uri = Uri.parse(appPackageName);
            Intent privacypolicyintent = new Intent(Intent.ACTION_VIEW, uri);
            // The viewer starts only if some activity resolves the intent; otherwise the item does
            // nothing.
            if (privacypolicyintent.resolveActivity(getPackageManager()) != null) {
                startActivity(privacypolicyintent);
                return true;
            }
        } else if (id == R.id.menu_donate) {
            // Build paypal url strings
            final String business = "alex.sample@mail.example";
            // The language code is upper-cased for the lc parameter, and the localized thanks
            // message becomes the item name.
            final String urlParams = "cmd=_donations&business=" + business + "&lc=" + AppUtils.language.toUpperCase() + "&no_note=0&item_name=" + getString(R.string.donation_thanks_msg) + "&cn=&curency_code=EUR&bn=PP-DonationsBF:btn_donateCC_LG.gif:NonHosted";

            final String paypalUrl = "https://www.paypal.com/cgi-bin/webscr?" + urlParams;

            Intent emailIntent = new Intent(Intent.ACTION_VIEW);
            emailIntent.setData(Uri.parse(paypalUrl));
            startActivity(emailIntent);
            return true;
        } else if (id == R.id.menu_share_app) {
            // Shares the store page text through a chooser.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.selravik.mpsfuel");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using_text)));
        }
        return true;
    }

    /**
     * Updates the vehicle name, tank capacity, units and vehicle banner.
     *
     * @param activity Current activity context
     * @param currentvehicleid ID of the selected vehicle (null for generic)
     */
    public final void updateVehicle(Context activity, String currentvehicleid) {
        // A non-null id indexes R.array.mps_type and is passed to AppUtils.setTankCapacity. A null
        // id means a generic vehicle that uses the stored name and capacity.
        String fuel_tank_capacity, vehicle_text;
        if (currentvehicleid != null) {
            Object[] args = {activity.getResources().getStringArray(R.array.mps_type)[Integer.parseInt(currentvehicleid)]};
            vehicle_text = MessageFormat.format(": {0}", args);
            vehicleImageView.setText(vehicle_text);
            AppUtils.setTankCapacity(activity, Integer.parseInt(currentvehicleid));
            // The measureUnit value must be set by loadPreferences before this call; liters get
            // factor 1 and gallons 3.78541.
            if (AppUtils.measureUnit.equals("0")) {
                AppUtils.volumeUnitLabel = getString(R.string.liters_text);
                AppUtils.volumeFactor = 1.0;
            } else {
                AppUtils.volumeUnitLabel = getString(R.string.gallons_text);
                AppUtils.volumeFactor = 3.78541;
            }
        } else {
            String vehicle_name;
            // The stored vehicle name is used only when present and non-empty; otherwise the
            // generic label is shown.
            if ((PreferenceHelper.getPreferences(activity).getString("vehicle_name", null) != null) && (!Objects.equals(activity.getSharedPreferences(PreferenceHelper.getPreferencesName(activity), Context.MODE_PRIVATE).getString("vehicle_name", null), ""))) {
                vehicle_name = activity.getSharedPreferences(PreferenceHelper.getPreferencesName(activity), Context.MODE_PRIVATE).getString("vehicle_name", null);
            } else {
                vehicle_name = getString(R.string.generic_text);
            }
            vehicle_text = MessageFormat.format(": {0}", vehicle_name);
            vehicleImageView.setText(vehicle_text);
            // A missing or empty car_fuel_capacity falls back to 50. A value that is not an
            // integer makes parseInt throw.
            if ((activity.getSharedPreferences(PreferenceHelper.getPreferencesName(activity), Context.MODE_PRIVATE).getString("car_fuel_capacity", null) != null) && (!Objects.equals(activity.getSharedPreferences(PreferenceHelper.getPreferencesName(activity), Context.MODE_PRIVATE).getString("car_fuel_capacity", null), ""))) {
                AppUtils.setTankCapacity(activity, Integer.parseInt(activity.getSharedPreferences(PreferenceHelper.getPreferencesName(activity), Context.MODE_PRIVATE).getString("car_fuel_capacity", null)));
            } else {
                AppUtils.setTankCapacity(activity, 50);
            }
        }

        // Set the distance unit as Kilometers or Miles (and apply the conversion rate), according to the User set
        if (AppUtils.distanceUnit.equals("0")) {
            // "0" means kilometers with factor 1; any other value means miles with 0.621371 miles
            // per kilometer.
            AppUtils.distanceUnitLabel = getString(R.string.kilometers_text);
            AppUtils.distanceFactor = 1;
        } else {
            AppUtils.distanceUnitLabel = getString(R.string.miles_text);
            AppUtils.distanceFactor = 0.621371;
        }

        String image_list = PreferenceHelper.getPreferences(activity).getString("selected_vehicle_banner", null);
        // The banner key may be null and is passed to setBannerImage as it is.
        AppUtils.setBannerImage(image_list, logo);

        // Liters format the capacity with MessageFormat's default number style, for example 60.
        // Gallons use %.2f with Locale.ROOT, so 60 / 3.78541 shows 15.85.
        if (AppUtils.measureUnit.equals("0"))
            fuel_tank_capacity = MessageFormat.format(": {0} {1}", AppUtils.tankCapacity / AppUtils.volumeFactor, AppUtils.volumeUnitLabel);
        else
            fuel_tank_capacity = MessageFormat.format(": {0} {1}", String.format(Locale.ROOT, "%.2f", AppUtils.tankCapacity / AppUtils.volumeFactor).replace(",", "."), AppUtils.volumeUnitLabel);

        fuelTankCapacityText.setText(fuel_tank_capacity);
        // The actual level slider's range becomes 0 to tankCapacity, so its progress is in the
        // same units as the capacity.
        actualFuelLevelSlider.setMax(AppUtils.tankCapacity);
    }

    /**
     * Called when the activity is destroyed.
     * Ensures the distance updater service is restarted.
     */
    @Override
    public final void onDestroy() {
        // The explicit class makes the broadcast reach DistanceUpdaterRestarter, enabled in
        // onCreate. It is sent on every destroy, including recreation after a configuration
        // change.
        super.onDestroy();
        // restart the distance updater service in any case
        Intent intent = new Intent();
        intent.setAction("RestartDistanceUpdaterService");
        intent.setClass(this, DistanceUpdaterRestarter.class);
        sendBroadcast(intent);
    }

    /**
     * Shows either the buttons or the sliders for the fuel level inputs.
     */
    public final void updateFuelInputMode() {
        // Buttons are a full-version option read from use_buttons_instead_of_sliders; the free
        // version always uses sliders.
        if (AppUtils.fullVersion) {
            AppUtils.useButtons = AppUtils.getBooleanSetting(this, "use_buttons_instead_of_sliders");
        } else {
            AppUtils.useButtons = false;
        }
        // The actual and partial rows switch together, so both levels use the same input style.
        if (AppUtils.useButtons) {
            findViewById(R.id.ActualFuelLevelButtonRow).setVisibility(View.VISIBLE);
            findViewById(R.id.PartialFuelLevelButtonRow).setVisibility(View.VISIBLE);
            findViewById(R.id.ActualFuelLevelSliderRow).setVisibility(View.GONE);
            findViewById(R.id.PartialFuelLevelSliderRow).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ActualFuelLevelButtonRow).setVisibility(View.GONE);
            findViewById(R.id.PartialFuelLevelButtonRow).setVisibility(View.GONE);
            findViewById(R.id.ActualFuelLevelSliderRow).setVisibility(View.VISIBLE);
            findViewById(R.id.PartialFuelLevelSliderRow).setVisibility(View.VISIBLE);
        }
    }
}
