/*
 * Hosts the app's settings screen. The activity places a preference fragment built from the
 * app_preferences XML, and that fragment reacts to preference changes: it switches night mode,
 * refreshes the buttons flag, and handles the GPS distance option that starts or stops the
 * DistanceUpdater foreground service. The GPS path runs through a chain of checks (premium and
 * cloud flags, location disclosure, foreground and then background permission) and unchecks the
 * switch whenever a step is unmet. The static instance and currentKey fields link the fragment
 * back to the activity, so onRequestPermissionsResult can finish the GPS setup once permission
 * results arrive. Back and the up arrow both end the activity with result 101.
 */
package com.selravik.mpsfuel;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.internal.measurement.c4_2;
import com.selravik.mpsfuel.services.DistanceUpdater;

import com.google.android.gms.common.GoogleApiAvailability;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;


import app.listeners.AppUtils;
import app.listeners.DismissDialogClickListener;
import app.listeners.MultiDialogClickListener;
import app.listeners.ShareWhitelistClickListener;

import java.util.Objects;


/**
 * AppSettingsActivity.java is responsible
 * for allowing the user to change all app
 * settings wrapping up in one location
 * all others settings.
 */
public class AppSettingsActivity extends AppCompatActivity {

    /**
     * This activity, used as the context when the permission handler saves the preference and
     * starts the service.
     */
    public final AppSettingsActivity self = this;
    /**
     * Set in onCreate to the latest activity created. The fragment uses it for toasts, the
     * disclosure and toggleService, so it is null until an activity has been created.
     */
    public static AppSettingsActivity instance;
    /**
     * Set by the fragment to the GPS preference key. onRequestPermissionsResult acts only while it
     * holds that key, and then saves that key as true.
     */
    public static String currentKey;

    /** This method is responsible for starting or
     * stopping the DistanceUpdater service.
     */
    public static void toggleService(AppCompatActivity activity, Context context, String command) {
        // Start runs only while the service flag says it is not running, and stop only while it
        // is, so repeated commands are ignored. Any other command string does nothing, and a null
        // command throws here.
        if (command.equals("start") && !DistanceUpdater.isRunning) {
            String TAG = "com.example.mpsfuel -> AppSettingsActivity";
            try {
                // Start the service
                Intent serviceIntent = new Intent(context, DistanceUpdater.class).setAction("start");
                ContextCompat.startForegroundService(context, serviceIntent);
                AppUtils.showCustomToast(activity, context, context.getString(R.string.distance_updater_service_started_msg));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Unable to start foreground service " + e.getMessage());
            }
        }
        if (command.equals("stop") && DistanceUpdater.isRunning) {
            String TAG = "com.example.mpsfuel -> AppSettingsActivity";
            try {
                // Stop the service
                Intent serviceIntent = new Intent(context, DistanceUpdater.class).setAction("stop");
                // Stop is sent as an intent with action stop through startForegroundService, not
                // stopService, so the service receives it as a command like start.
                ContextCompat.startForegroundService(context, serviceIntent);
                AppUtils.showCustomToast(activity, context, context.getString(R.string.distance_updater_service_stopped_msg));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Unable to stop foreground service " + e.getMessage());
            }
        }
    }

    @Override
    public final void onBackPressed() {
        Intent returnIntent = new Intent();
        // Both exits, this one and the up arrow, return the same code 101 with an empty intent, so
        // the caller sees them alike.
        setResult(101, returnIntent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);
        // Stored first so the fragment's change handler can reach this activity through the static
        // field.
        instance = this;

        // On recreation the fragment manager restores the fragment it already holds, so replacing
        // it here would build a second copy.
        if (savedInstanceState == null) {
            // Place the settings fragment in the layout container
            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.app_settings_layout, new SettingsFragment());
            transaction.commit();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // After finishing, control still falls through to the superclass, whose result is
        // returned.
        if (id == android.R.id.home) {
            Intent returnIntent = new Intent();
            setResult(101, returnIntent);
            finish();
        }


        return super.onOptionsItemSelected(item);
    }

    // This will handle the special requirements for location permissions checks
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Show pop-up that explains why we need background permissions
        if ("allow_gps_data_update_odo_distance".equals(currentKey)) {
            // Background location is a separate permission only from API 29, so below that level
            // the dialog is never shown.
            if (Build.VERSION.SDK_INT >= 29) {
                // Check if we have the background location permission
                if (!AppUtils.hasBackgroundLocation(this)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setTitle(getString(R.string.required_background_permissions_text));
                    alertBuilder.setMessage(getString(R.string.you_will_need_extra_permissions_msg));
                    MultiDialogClickListener positiveListener = new MultiDialogClickListener(this, 0);
                    alertBuilder.setPositiveButton(R.string.ask_background_permissions, positiveListener);
                    DismissDialogClickListener negativeListener = new DismissDialogClickListener(0);
                    alertBuilder.setNegativeButton(R.string.not_now_text, negativeListener);
                    alertBuilder.show();
                }
            }
            // Runs even when the dialog above was just shown. It passes only when both permissions
            // are already held; it then saves the switch as on, starts the service and recreates
            // the activity, so the screen is rebuilt from the saved value.
            if (AppUtils.hasLocationPermissions(this) && AppUtils.hasBackgroundLocation(this)) {
                AppUtils.showCustomToast(instance, self, getString(R.string.permissions_granted_msg));
                // Save the current key configuration
                AppUtils.saveBooleanPref(self, currentKey, true);
                toggleService(instance, self, "start");
                recreate();
            }
        }
    }

    /**
     * Registered for preference changes in onStart and unregistered in onStop with the same instance, so
     * changes made while stopped are not delivered.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

        public final SettingsFragment self = this;

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Hide the in-car sensor option
            SwitchPreference sensorPreference = self.findPreference("receive_ethanol_mix_from_incar_sensor");
            sensorPreference.setVisible(false);

            // When the availability check fails, the GPS option gets a warning icon, turns unselectable and is hidden
            Context context = self.requireContext();
            // A result of 0 means Play services are usable; any other code counts as failure.
            int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            if (errorCode != 0) {
                Preference screen = self.findPreference("allow_gps_data_update_odo_distance");
                screen.setIcon(R.drawable.ic_baseline_warning_24);
                screen.setSelectable(false);
                screen.setVisible(false);
            }
            // Without a license, each of the three categories gets the pro-only note appended to
            // its current title.
            if (!AppUtils.hasLicense(requireContext())) {
                PreferenceCategory preferenceCategory = self.findPreference("app_settings_category");
                // For example, a title Sync with a note N becomes Sync (N). The title comes fresh
                // from the XML each time the fragment is created.
                preferenceCategory.setTitle(preferenceCategory.getTitle() + " (" + getString(R.string._pro_version_only_msg) + ")");
                preferenceCategory = self.findPreference("data_sync_category");
                preferenceCategory.setTitle(preferenceCategory.getTitle() + " (" + getString(R.string._pro_version_only_msg) + ")");
                preferenceCategory = self.findPreference("car_services_category");
                preferenceCategory.setTitle(preferenceCategory.getTitle() + " (" + getString(R.string._pro_version_only_msg) + ")");
            }
        }

        // Listen for preference changes while the fragment is started
        @Override
        public final void onStart() {
            super.onStart();
            PreferenceManager manager = getPreferenceManager();
            SharedPreferences prefs;
            // requireNonNull makes a missing manager or preferences fail at once, with the same
            // check in onStop, instead of at the listener call.
            if (manager != null) {
                prefs = manager.getSharedPreferences();
            } else {
                prefs = null;
            }
            Objects.requireNonNull(prefs);
            prefs.registerOnSharedPreferenceChangeListener(this);
        }

        // Stop listening for preference changes
        @Override
        public final void onStop() {
            super.onStop();
            PreferenceManager manager = getPreferenceManager();
            SharedPreferences prefs;
            if (manager != null) {
                prefs = manager.getSharedPreferences();
            } else {
                prefs = null;
            }
            Objects.requireNonNull(prefs);
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }

        // Inflate the preferences XML and make the requested screen the root
        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.app_preferences, rootKey);
        }

        // This will handle the preference change and enable or disable dependent settings
        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key.equals("app_theme_mode")) {
                // The value is read through AppUtils and not from the passed preferences. An empty
                // string skips the switch; 0 follows the system, 1 forces light, 2 forces dark,
                // and any other value leaves night mode as it was.
                String themeMode = AppUtils.getStringSetting(getActivity(), "app_theme_mode");
                if (!themeMode.equals("")) {
                    switch (themeMode) {
                        case "0":
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                            break;
                        case "1":
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                            break;
                        case "2":
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                            break;
                        default:
                            break;
                    }

                }

            }
            // Update the flag when the user switches between buttons and sliders
            if (key.equals("use_buttons_instead_of_sliders")) {
                // Copies the stored choice into the static AppUtils.useButtons flag.
                AppUtils.useButtons = AppUtils.getBooleanSetting(getActivity(), "use_buttons_instead_of_sliders");
            }
            if (key.equals("allow_gps_data_update_odo_distance")) {
                // Recorded so the activity's onRequestPermissionsResult knows the results belong
                // to the GPS switch.
                AppSettingsActivity.currentKey = key;
                boolean value = sharedPreferences.getBoolean(key, false);
                if (value) {
                    // With premiumFlag set and cloudFlag clear, the switch is refused outright.
                    // The stored value and the switch are both put back to false, and the dialog
                    // message has the package name in place of %s. Writing false fires this
                    // handler again with the value off, which takes the stop branch and does
                    // nothing unless the service is running.
                    if (AppUtils.premiumFlag && !AppUtils.cloudFlag) {
                        // Show pop-up and reset the switch to false
                        sharedPreferences.edit().putBoolean(key, false).apply();
                        SwitchPreference sp = findPreference(key);
                        sp.setChecked(false);
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(requireContext());
                        alertBuilder.setTitle(getString(R.string.special_action_for_FYT_based_units_text));
                        alertBuilder.setMessage(getString(R.string.FYT_platform_not_whitelisted_app_msg)
                                .replace("%s", "com.selravik.mpsfuel"));
                        ShareWhitelistClickListener positiveListener = new ShareWhitelistClickListener(this, 0);
                        alertBuilder.setPositiveButton(R.string.download_zip_file, positiveListener);
                        DismissDialogClickListener negativeListener = new DismissDialogClickListener(1);
                        alertBuilder.setNegativeButton(R.string.cancel_text, negativeListener);
                        alertBuilder.show();
                    } else {
                        // Until the location disclosure is accepted, the setting is saved as off,
                        // the disclosure is shown through the activity and the switch is
                        // unchecked.
                        if (!AppUtils.getBooleanSetting(requireContext(), "location_disclosure_accepted")) {
                            AppUtils.saveBooleanPref(requireContext(), "allow_gps_data_update_odo_distance", false);
                            AppSettingsActivity activity = AppSettingsActivity.instance;
                            AppUtils.showLocationDisclosure(activity, activity.getApplicationContext(), true, true);
                            // Reset the switch to false
                            SwitchPreference sp = findPreference(key);
                            sp.setChecked(false);
                        } else {
                            // Foreground permission is asked for first. The background request is
                            // offered only once foreground is held, and only on API 29 and later.
                            if (!AppUtils.hasLocationPermissions(requireContext())) {
                                AppSettingsActivity activity = AppSettingsActivity.instance;
                                AppUtils.showCustomToast(activity, activity.getApplicationContext(),
                                        requireContext().getString(R.string.asking_for_foreground_permissions_text));
                                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(requireContext());
                                alertBuilder.setTitle(getString(R.string.required_foreground_permissions_text));
                                alertBuilder.setMessage(getString(R.string.you_will_need_extra_permissions_msg));
                                ShareWhitelistClickListener positiveListener = new ShareWhitelistClickListener(this, 1);
                                alertBuilder.setPositiveButton(R.string.ask_foreground_permissions, positiveListener);
                                DismissDialogClickListener negativeListener = new DismissDialogClickListener(2);
                                alertBuilder.setNegativeButton(R.string.not_now_text, negativeListener);
                                alertBuilder.show();
                            } else if (!AppUtils.hasBackgroundLocation(requireContext()) && Build.VERSION.SDK_INT >= 29) {
                                AppUtils.showCustomToast(AppSettingsActivity.instance, requireContext(),
                                        requireContext().getString(R.string.asking_for_background_permissions_text));
                                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(requireContext());
                                alertBuilder.setTitle(getString(R.string.required_background_permissions_text));
                                alertBuilder.setMessage(getString(R.string.you_will_need_extra_permissions_msg));
                                ShareWhitelistClickListener positiveListener = new ShareWhitelistClickListener(this, 2);
                                alertBuilder.setPositiveButton(R.string.ask_background_permissions, positiveListener);
                                DismissDialogClickListener negativeListener = new DismissDialogClickListener(3);
                                alertBuilder.setNegativeButton(R.string.not_now_text, negativeListener);
                                alertBuilder.show();
                            }
                        }
                        // If not all permission are set to, reset the switch to false and do not start service
                        if (AppUtils.hasLocationPermissions(requireContext()) && AppUtils.hasBackgroundLocation(requireContext())) {
                            toggleService(AppSettingsActivity.instance, requireContext(), "start");
                        } else {
                            SwitchPreference sp = findPreference(key);
                            sp.setChecked(false);
                        }
                    }
                } else {
                    // Turning the switch off sends stop. toggleService ignores it when the service
                    // is not running, which also covers the resets made above.
                    toggleService(AppSettingsActivity.instance, requireContext(), "stop");
                }
            }
            // Turning the sensor option on only shows a work-in-progress toast and flips it back
            // off. The uncheck stores false, so the handler fires again and does nothing more.
            if (key.equals("receive_ethanol_mix_from_incar_sensor") && sharedPreferences.getBoolean(key, false)) {
                AppUtils.showCustomToast(AppSettingsActivity.instance, requireContext(), getString(R.string.work_in_progress_msg));
                SwitchPreference sp = findPreference(key);
                sp.setChecked(false);
            }

        }

    }

}
