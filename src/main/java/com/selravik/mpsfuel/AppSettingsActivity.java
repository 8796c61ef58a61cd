package com.selravik.mpsfuel;

import a0.d_2;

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
import androidx.fragment.app.j0_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import ca.l_2;

import com.google.android.gms.internal.measurement.c4_2;
import com.selravik.mpsfuel.services.DistanceUpdater;

import d4.f_2;

import f.e_2;
import f.k0_2;
import f.p_2;

import f1.r_2;
import f1.u_2;
import f1.v_2;
import f1.w_2;

import f6.i_2;

import app.listeners.AppUtils;
import app.listeners.DismissDialogClickListener;
import app.listeners.MultiDialogClickListener;
import app.listeners.ShareWhitelistClickListener;

import java.util.Objects;

import v6.c_2;

/**
 * AppSettingsActivity.java is responsible
 * for allowing the user to change all app
 * settings wrapping up in one location
 * all others settings.
 */
public class AppSettingsActivity extends AppCompatActivity {

    public final AppSettingsActivity self = this;
    /**
     * Set in onCreate to the latest created activity. Fragment code uses it to show toasts and the
     * location terms. It is not cleared when the activity finishes.
     */
    public static AppSettingsActivity instance;
    /**
     * Read with equals() in onRequestPermissionsResult, so it must be set before any permission
     * request. The fragment sets it when the GPS switch changes.
     */
    public static String currentKey;

    /** This method is responsible for starting or
     * stopping the DistanceUpdater service.
     */
    public static void toggleService(AppCompatActivity activity, Context context, String command) {
        // A start is sent only while the service is not running, and a stop only while it runs.
        // Repeated calls and any other command string do nothing.
        if (command.equals("start") && !DistanceUpdater.isRunning) {
            String TAG = "com.example.mpsfuel -> AppSettingsActivity";
            // Failures are logged and the toast is skipped, so no exception leaves this method.
            try {
                // Start the service
                Intent serviceIntent = new Intent(context, DistanceUpdater.class).setAction("start");
                d_2.b(context, serviceIntent);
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
                d_2.b(context, serviceIntent);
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
        // Back and the home arrow both finish with result code 101 and an empty intent, so keep
        // the two paths the same.
        setResult(101, returnIntent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);
        instance = this;

        // Only on first creation. After a restore, the fragment manager brings back the existing
        // fragment, and adding another here would stack a duplicate.
        if (savedInstanceState == null) {
            // Place the settings fragment in the layout container
            j0_2 fragmentManager = j();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
            transaction.e(R.id.app_settings_layout, new SettingsFragment(), null, 2);
            transaction.d(false);
        }
        k0_2 actionBar = m();
        if (actionBar != null) {
            actionBar.d(true);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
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
        if (currentKey.equals("allow_gps_data_update_odo_distance")) {
            // From API 29 background location is a separate permission, so it is only checked here
            // on those versions.
            if (Build.VERSION.SDK_INT >= 29) {
                // Check if we have the background location permission
                if (!AppUtils.hasBackgroundLocation(this)) {
                    l_2 alertBuilder = new l_2(this);
                    e_2 params = (e_2) alertBuilder.q;
                    params.e = getString(R.string.required_background_permissions_text);
                    params.g = getString(R.string.you_will_need_extra_permissions_msg);
                    MultiDialogClickListener positiveListener = new MultiDialogClickListener(this, 0);
                    params.h = params.a.getText(R.string.ask_background_permissions);
                    params.i = positiveListener;
                    DismissDialogClickListener negativeListener = new DismissDialogClickListener(0);
                    params.j = params.a.getText(R.string.not_now_text);
                    params.k = negativeListener;
                    alertBuilder.g();
                }
            }
            // The setting is saved on and the service started only when foreground and background
            // location are both granted. recreate() then rebuilds the screen so the switch shows
            // the saved value.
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
     * Registered for preference changes in A and unregistered in z with the same instance, so
     * changes made while stopped are not delivered.
     */
    public static class SettingsFragment extends r_2 implements SharedPreferences.OnSharedPreferenceChangeListener {

        public final SettingsFragment self = this;

        @Override
        public final void u(Bundle savedInstanceState) {
            super.u(savedInstanceState);

            // Clear the flag of the in-car sensor option and let its adapter resync
            SwitchPreference sensorPreference = (SwitchPreference) self.N("receive_ethanol_mix_from_incar_sensor");
            if (sensorPreference.J) {
                sensorPreference.J = false;
                // The sync runnable is removed before it is posted, so at most one sync stays
                // queued.
                u_2 adapter = sensorPreference.T;
                if (adapter != null) {
                    Handler handler = adapter.h;
                    androidx.activity.i_2 syncRunnable = adapter.i;
                    handler.removeCallbacks(syncRunnable);
                    handler.post(syncRunnable);
                }
            }

            // Put a warning icon on the GPS option when the availability check fails
            Context context = self.I();
            int errorCode = d4.e_2.e.c(context, f_2.a);
            if (errorCode != 0) {
                Preference screen = self.N("allow_gps_data_update_odo_distance");
                Drawable drawable = c4_2.q(screen.o, com.selravik.mpsfuel.R.drawable.ic_baseline_warning_24);
                // The drawable and g() are only touched when the drawable actually changes. w is
                // reset with the drawable and then set to the icon id below, so both describe the
                // same icon.
                if (screen.x != drawable) {
                    screen.x = drawable;
                    screen.w = 0;
                    screen.g();
                }
                int warningIconId = com.selravik.mpsfuel.R.drawable.ic_baseline_warning_24;
                screen.w = warningIconId;

                // g() runs only if D was set, which avoids an extra refresh.
                if (screen.D) {
                    screen.D = false;
                    screen.g();
                }
                screen.t();
                if (screen.J) {
                    screen.J = false;
                    u_2 adapter = screen.T;
                    if (adapter != null) {
                        Handler handler = adapter.h;
                        androidx.activity.i_2 syncRunnable = adapter.i;
                        handler.removeCallbacks(syncRunnable);
                        handler.post(syncRunnable);
                    }
                }
            }
            // Without a license, each of the three categories gets the pro-only note appended to
            // its current title u.
            if (!AppUtils.hasLicense(I())) {
                PreferenceCategory preferenceCategory = (PreferenceCategory) self.N("app_settings_category");
                preferenceCategory.t();
                preferenceCategory.v(preferenceCategory.u + " (" + l(com.selravik.mpsfuel.R.string._pro_version_only_msg) + ")");
                preferenceCategory = (PreferenceCategory) self.N("data_sync_category");
                preferenceCategory.t();
                preferenceCategory.v(preferenceCategory.u + " (" + l(com.selravik.mpsfuel.R.string._pro_version_only_msg) + ")");
                preferenceCategory = (PreferenceCategory) self.N("car_services_category");
                preferenceCategory.t();
                preferenceCategory.v(preferenceCategory.u + " (" + l(com.selravik.mpsfuel.R.string._pro_version_only_msg) + ")");
            }
        }

        // Listen for preference changes while the fragment is started
        @Override
        public final void A() {
            Q = true;
            w_2 manager = j0.g.p;
            SharedPreferences prefs;
            if (manager != null) {
                prefs = manager.d();
            } else {
                prefs = null;
            }
            // Throws when no preference manager is attached, rather than registering nothing.
            Objects.requireNonNull(prefs);
            prefs.registerOnSharedPreferenceChangeListener(this);
        }

        // Stop listening for preference changes
        @Override
        public final void z() {
            Q = true;
            w_2 manager = j0.g.p;
            SharedPreferences prefs;
            if (manager != null) {
                prefs = manager.d();
            } else {
                prefs = null;
            }
            Objects.requireNonNull(prefs);
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }

        // Inflate the preferences XML and make the requested screen the root
        @Override
        public final void O(String rootKey) {
            w_2 manager = this.j0;
            if (manager != null) {
                Context context = I();
                // manager.e is true only while the tree is inflated and bound. Pending edits in d
                // are applied once, before it is cleared.
                manager.e = true;
                v_2 inflater = new v_2(context, manager);
                XmlResourceParser xml = context.getResources().getXml(com.selravik.mpsfuel.R.xml.app_preferences);
                PreferenceGroup group;
                try {
                    group = inflater.c(xml);
                } finally {
                    // The parser is closed even when inflation throws.
                    xml.close();
                }
                PreferenceScreen screen = (PreferenceScreen) group;
                Preference root = screen;
                root.j(manager);
                SharedPreferences.Editor editor = manager.d;
                if (editor != null) {
                    editor.apply();
                }
                manager.e = false;
                // A null rootKey keeps the whole screen. Otherwise the key must name a nested
                // PreferenceScreen, or i_2.f is given the message and the current root is left
                // unchanged.
                if (rootKey != null) {
                    root = screen.y(rootKey);
                    if (!(root instanceof PreferenceScreen)) {
                        i_2.f(h1.a_2.p("Preference object with key ", rootKey, " is not a PreferenceScreen"));
                        return;
                    }
                }
                PreferenceScreen rootScreen = (PreferenceScreen) root;
                w_2 currentManager = this.j0;
                PreferenceGroup current = currentManager.g;
                // The root is swapped only when it differs, and the old root gets m() first. When
                // m0 is set, message 1 is posted at most once.
                if (rootScreen != current) {
                    if (current != null) {
                        current.m();
                    }
                    currentManager.g = rootScreen;
                    l0 = true;
                    if (m0) {
                        Handler handler = this.o0;
                        if (!handler.hasMessages(1)) {
                            handler.obtainMessage(1).sendToTarget();
                        }
                    }
                }
                return;
            }
            c_2.a("This should be called after super.onCreate.");
        }

        // This will handle the preference change and enable or disable dependent settings
        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // "0" maps to -1, "1" to 1 and "2" to 2. An empty or unknown value leaves the mode
            // unchanged.
            if (key.equals("app_theme_mode")) {
                String themeMode = AppUtils.getStringSetting(i(), "app_theme_mode");
                if (!themeMode.equals("")) {
                    switch (themeMode) {
                        case "0":
                            p_2.l(-1);
                            break;
                        case "1":
                            p_2.l(1);
                            break;
                        case "2":
                            p_2.l(2);
                            break;
                        default:
                            break;
                    }

                }

            }
            // Update the flag when the user switches between buttons and sliders
            if (key.equals("use_buttons_instead_of_sliders")) {
                AppUtils.useButtons = AppUtils.getBooleanSetting(i(), "use_buttons_instead_of_sliders");
            }
            if (key.equals("allow_gps_data_update_odo_distance")) {
                // Recorded so that onRequestPermissionsResult knows the request came from the GPS
                // switch.
                AppSettingsActivity.currentKey = key;
                boolean value = sharedPreferences.getBoolean(key, false);
                if (value) {
                    // With premiumFlag set and cloudFlag clear, the GPS option cannot be turned
                    // on. Writing false here calls this listener again with false, which only
                    // sends a stop, and that stop is ignored when the service is not running.
                    if (AppUtils.premiumFlag && !AppUtils.cloudFlag) {
                        // Show pop-up and reset the switch to false
                        sharedPreferences.edit().putBoolean(key, false).apply();
                        SwitchPreference sp = (SwitchPreference) N(key);
                        sp.y(false);
                        l_2 alertBuilder = new l_2(I());
                        e_2 params = (e_2) alertBuilder.q;
                        params.e = l(com.selravik.mpsfuel.R.string.special_action_for_FYT_based_units_text);
                        // Every "%s" in the message is replaced with the package name literal.
                        params.g = l(com.selravik.mpsfuel.R.string.FYT_platform_not_whitelisted_app_msg)
                                .replace("%s", "com.example.mpsfuel");
                        ShareWhitelistClickListener positiveListener = new ShareWhitelistClickListener(this, 0);
                        params.h = params.a.getText(com.selravik.mpsfuel.R.string.download_zip_file);
                        params.i = positiveListener;
                        DismissDialogClickListener negativeListener = new DismissDialogClickListener(1);
                        params.j = params.a.getText(com.selravik.mpsfuel.R.string.cancel_text);
                        params.k = negativeListener;
                        alertBuilder.g();
                    } else {
                        // The location disclosure must be accepted first. Until then the setting
                        // is saved off and the terms are shown instead of any permission request.
                        if (!AppUtils.getBooleanSetting(I(), "location_disclosure_accepted")) {
                            AppUtils.saveBooleanPref(I(), "allow_gps_data_update_odo_distance", false);
                            AppSettingsActivity activity = AppSettingsActivity.instance;
                            AppUtils.showLocationDisclosure(activity, activity.getApplicationContext(), true, true);
                            // Reset the switch to false
                            SwitchPreference sp = (SwitchPreference) N(key);
                            sp.y(false);
                        } else {
                            if (!AppUtils.hasLocationPermissions(I())) {
                                AppSettingsActivity activity = AppSettingsActivity.instance;
                                AppUtils.showCustomToast(activity, activity.getApplicationContext(),
                                        I().getString(com.selravik.mpsfuel.R.string.asking_for_foreground_permissions_text));
                                l_2 alertBuilder = new l_2(I());
                                e_2 params = (e_2) alertBuilder.q;
                                params.e = l(com.selravik.mpsfuel.R.string.required_foreground_permissions_text);
                                params.g = l(com.selravik.mpsfuel.R.string.you_will_need_extra_permissions_msg);
                                ShareWhitelistClickListener positiveListener = new ShareWhitelistClickListener(this, 1);
                                params.h = params.a.getText(com.selravik.mpsfuel.R.string.ask_foreground_permissions);
                                params.i = positiveListener;
                                DismissDialogClickListener negativeListener = new DismissDialogClickListener(2);
                                params.j = params.a.getText(com.selravik.mpsfuel.R.string.not_now_text);
                                params.k = negativeListener;
                                alertBuilder.g();
                            } else if (!AppUtils.hasBackgroundLocation(I()) && Build.VERSION.SDK_INT >= 29) {
                                AppUtils.showCustomToast(AppSettingsActivity.instance, I(),
                                        I().getString(com.selravik.mpsfuel.R.string.asking_for_background_permissions_text));
                                l_2 alertBuilder = new l_2(I());
                                e_2 params = (e_2) alertBuilder.q;
                                params.e = l(com.selravik.mpsfuel.R.string.required_background_permissions_text);
                                params.g = l(com.selravik.mpsfuel.R.string.you_will_need_extra_permissions_msg);
                                ShareWhitelistClickListener positiveListener = new ShareWhitelistClickListener(this, 2);
                                params.h = params.a.getText(com.selravik.mpsfuel.R.string.ask_background_permissions);
                                params.i = positiveListener;
                                DismissDialogClickListener negativeListener = new DismissDialogClickListener(3);
                                params.j = params.a.getText(com.selravik.mpsfuel.R.string.not_now_text);
                                params.k = negativeListener;
                                alertBuilder.g();
                            }
                        }
                        // If not all permission are set to, reset the switch to false and do not start service
                        if (AppUtils.hasLocationPermissions(I()) && AppUtils.hasBackgroundLocation(I())) {
                            toggleService(AppSettingsActivity.instance, I(), "start");
                        } else {
                            SwitchPreference sp = (SwitchPreference) N(key);
                            sp.y(false);
                        }
                    }
                } else {
                    // Turning the option off always asks for a stop, and toggleService ignores it
                    // when the service is not running.
                    toggleService(AppSettingsActivity.instance, I(), "stop");
                }
            }
            // This acts only when the value becomes true, so a later change back to false does
            // nothing here. The sensor option is always turned back off.
            if (key.equals("receive_ethanol_mix_from_incar_sensor") && sharedPreferences.getBoolean(key, false)) {
                AppUtils.showCustomToast(AppSettingsActivity.instance, I(), l(com.selravik.mpsfuel.R.string.work_in_progress_msg));
                SwitchPreference sp = (SwitchPreference) N(key);
                sp.y(false);
            }

        }

    }

}
