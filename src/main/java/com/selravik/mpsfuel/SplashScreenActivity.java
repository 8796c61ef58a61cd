/*
 * Shows a full-screen splash. It applies the saved night-mode preference, first writing "0" when
 * none is stored, and appends AppUtils.pendingText to the welcome text, which becomes " Unlocked"
 * when AppUtils.hasLicense holds. After 2500 ms it runs RunnableTask 9.
 */
package com.selravik.mpsfuel;

import app.tasks.RunnableTask;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.AppUtils;

import androidx.appcompat.app.AppCompatDelegate;

import preference.PreferenceHelper;

import java.text.MessageFormat;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Saved as "0", which the switch maps to following the system mode.
     */
    public final static int defaultThemeMode = 0;
    public final SplashScreenActivity self = this;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set defaults
        if (getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("app_theme_mode", null) == null) {
            AppUtils.saveStringPref(this, "app_theme_mode", String.valueOf(defaultThemeMode));
        }
        String nightTheme = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("app_theme_mode", null);
        // "1" forces light and "2" forces dark; an empty string or any other value leaves the
        // current default night mode unchanged.
        if (!nightTheme.equals("")) {
            switch (nightTheme) {
                case "1":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                case "2":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    break;
                case "0":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    break;
            }
        }
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        final TextView title_Welcome = findViewById(R.id.splashscreen_text);
        if(AppUtils.hasLicense(this)){
            AppUtils.pendingText = " Unlocked";
        }
        // Without a license, whatever AppUtils.pendingText already holds is appended.
        title_Welcome.setText(MessageFormat.format("{0}{1}", title_Welcome.getText(), AppUtils.pendingText));
        // The no-argument Handler binds to the calling thread's looper, so the task runs on that
        // thread after the delay.
        Handler splashScreen = new Handler();
        int SPLASH_DELAY = 2500;
        Runnable mainWorkSchedule = new RunnableTask(9, self);
        splashScreen.postDelayed(mainWorkSchedule, SPLASH_DELAY);
    }
}
