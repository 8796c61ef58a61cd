/*
 * Lets the user choose a cold season and a hot season as pairs of day-of-year sliders, stored as
 * string preferences, and labels the gaps between them as two interseasons. onCreate restores each
 * slider and its date label through loadSeasonDay. It then runs updateSeasonSliders for "C" and
 * then "H" to push overlapping bounds apart and save the corrections, and attaches a
 * SeasonSeekBarListener to each slider. The static instance field points to the live activity.
 * Back and the action bar home button both leave through AppUtils.finishToCalculator with
 * firstLaunch and code 104.
 */
package com.selravik.mpsfuel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.AppUtils;
import app.listeners.RestoreOrSettingsClickListener;
import app.listeners.SeasonSeekBarListener;

import preference.PreferenceHelper;

import java.text.MessageFormat;
import java.util.Locale;

public class SeasonsSettingsActivity extends AppCompatActivity {
    /**
     * Comes from the "firstlaunch" extra, false when absent, and is passed on to
     * finishToCalculator.
     */
    public Boolean firstLaunch;
    public TextView interseason1Text;
    public TextView interseason2Text;
    /**
     * Set in onCreate and cleared in onDestroy only if it still refers to this activity, so a
     * newer instance is not cleared by an older one.
     */
    public static SeasonsSettingsActivity instance = null;

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_season_settings);
        instance = this;
        //get type of launch
        Intent receiver = getIntent();
        firstLaunch = receiver.getBooleanExtra("firstlaunch", false);
        //get text references to change it according period
        interseason1Text = findViewById(R.id.interseason_1_text);
        interseason2Text = findViewById(R.id.interseason_2_text);
        //get sliders from id's
        SeekBar FromSliderColdSeason = findViewById(R.id.FromSlider_coldseason);
        TextView FromValueTextColdSeason = findViewById(R.id.FromValueText_coldseason);
        SeekBar ToSliderColdSeason  = findViewById(R.id.ToSlider_coldseason);
        TextView ToValueTextColdSeason = findViewById(R.id.ToValueText_coldseason);
        SeekBar FromSliderHotSeason = findViewById(R.id.FromSlider_hotseason);
        TextView FromValueTextHotSeason = findViewById(R.id.FromValueText_hotseason);
        SeekBar ToSliderHotSeason  = findViewById(R.id.ToSlider_hotseason);
        TextView ToValueTextHotSeason = findViewById(R.id.ToValueText_hotseason);
        //lang
        AppUtils.language = Locale.getDefault().getLanguage().toLowerCase();
        //show instructions
        AppUtils.showCustomToast(this, this, getResources().getString(R.string.select_seasons_dates_msg));
        //actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //set Banner
        String savedBanner = getSharedPreferences(PreferenceHelper.getPreferencesName(this), Context.MODE_PRIVATE).getString("selected_vehicle_banner", null);
        // On first run the banner defaults to "mps" and is saved, so later reads find a value.
        if(savedBanner == null){
            savedBanner = "mps";
            AppUtils.saveStringPref(this, "selected_vehicle_banner", savedBanner);
        }
        AppUtils.setBannerImage(savedBanner, findViewById(R.id.app_logo_season_settings)); //default is MPS
        //load cold season initial values
        if(loadSeasonDay(this, "cold_season_from_day", FromValueTextColdSeason) != null) {
            FromSliderColdSeason.setProgress(Integer.parseInt(loadSeasonDay(this, "cold_season_from_day", FromValueTextColdSeason)));
        }
        if(loadSeasonDay(this, "cold_season_to_day", ToValueTextColdSeason) != null) {
            ToSliderColdSeason.setProgress(Integer.parseInt(loadSeasonDay(this, "cold_season_to_day", ToValueTextColdSeason)));
        }
        //load hot season initial values
        if(loadSeasonDay(this, "hot_season_from_day", FromValueTextHotSeason) != null) {
            FromSliderHotSeason.setProgress(Integer.parseInt(loadSeasonDay(this, "hot_season_from_day", FromValueTextHotSeason)));
        }
        if(loadSeasonDay(this, "hot_season_to_day", ToValueTextHotSeason) != null) {
            ToSliderHotSeason.setProgress(Integer.parseInt(loadSeasonDay(this, "hot_season_to_day", ToValueTextHotSeason)));
        }
        //validate season ranges and update interseason texts
        updateSeasonSliders("C", FromSliderHotSeason, ToSliderHotSeason, FromSliderColdSeason, ToSliderColdSeason, FromValueTextHotSeason, ToValueTextHotSeason, FromValueTextColdSeason, ToValueTextColdSeason);
        updateSeasonSliders("H", FromSliderHotSeason, ToSliderHotSeason, FromSliderColdSeason, ToSliderColdSeason, FromValueTextHotSeason, ToValueTextHotSeason, FromValueTextColdSeason, ToValueTextColdSeason);
        //listen to slider changes
        FromSliderColdSeason.setOnSeekBarChangeListener(new SeasonSeekBarListener(this, FromSliderHotSeason, ToSliderHotSeason, FromSliderColdSeason, ToSliderColdSeason, FromValueTextHotSeason, ToValueTextHotSeason, FromValueTextColdSeason, ToValueTextColdSeason, this, 0));
        ToSliderColdSeason.setOnSeekBarChangeListener(new SeasonSeekBarListener(this, FromSliderHotSeason, ToSliderHotSeason, FromSliderColdSeason, ToSliderColdSeason, FromValueTextHotSeason, ToValueTextHotSeason, FromValueTextColdSeason, ToValueTextColdSeason, this, 1));
        FromSliderHotSeason.setOnSeekBarChangeListener(new SeasonSeekBarListener(this, FromSliderHotSeason, ToSliderHotSeason, FromSliderColdSeason, ToSliderColdSeason, FromValueTextHotSeason, ToValueTextHotSeason, FromValueTextColdSeason, ToValueTextColdSeason, this, 2));
        ToSliderHotSeason.setOnSeekBarChangeListener(new SeasonSeekBarListener(this, FromSliderHotSeason, ToSliderHotSeason, FromSliderColdSeason, ToSliderColdSeason, FromValueTextHotSeason, ToValueTextHotSeason, FromValueTextColdSeason, ToValueTextColdSeason, this, 3));
        //back button
        ImageButton restore_button = findViewById(R.id.button_return_seasons_settings);
        restore_button.setOnClickListener(new RestoreOrSettingsClickListener(this, this, 4));
    }

    public static void setDayText(TextView field, int progress){
        // Converts a day-of-year into AppUtils's date text for the label.
        field.setText(MessageFormat.format("{0}", AppUtils.dayOfYearToDate(progress)));
    }

    /**
     * Shows the saved day as a date, or the please-set text when nothing is saved, and returns the
     * raw string; a non-null value must parse as an integer.
     */
    public static String loadSeasonDay(SeasonsSettingsActivity view, String field, TextView viewField){
        SharedPreferences defaultPrefs = PreferenceHelper.getPreferences(view);
        String loadedItem = defaultPrefs.getString(field, null);
        if(loadedItem != null) {
            viewField.setText(MessageFormat.format("{0}", AppUtils.dayOfYearToDate(Integer.parseInt(loadedItem))));
        }else{
            viewField.setText(MessageFormat.format("{0}", view.getString(R.string.please_set_text)));
        }
        return loadedItem;
    }

    /**
     * The seasons are kept in the order cold to < hot from, hot to < cold from, with adjustments
     * saved as preferences. From the onCreate call, progress1 is cold from, progress2 cold to,
     * progress3 hot from and progress4 hot to.
     */
    public final void updateSeasonSliders(String assignedSeason, SeekBar initFrom, SeekBar initTo, SeekBar endFrom, SeekBar endTo, TextView initFromText, TextView initToText, TextView endFromText, TextView endToText) {
        //GET A BRIEF VALUES STATE
        int progress1 = endFrom.getProgress();
        int progress2 = endTo.getProgress();
        int progress3 = initFrom.getProgress();
        int progress4 = initTo.getProgress();
        //check if allowed values
        if(assignedSeason.equals("C")) {
            //check for cold season according to hot season
            if(progress1 > 0 && progress4 > 0 && progress1 <= progress4) {
                progress4 = progress1 - 1;
                initTo.setProgress(progress4);
                //send text to a location
                setDayText(initToText, progress4);
                //save to disk
                AppUtils.saveStringPref(this, "hot_season_to_day", String.valueOf(progress4));
            }
            //check for hot season according to cold season
            if(progress2 > 0 && progress3 > 0 && progress3 <= progress2) {
                progress3 = progress2 + 1;
                initFrom.setProgress(progress3);
                //send text to a location
                setDayText(initFromText, progress3);
                //save to disk
                AppUtils.saveStringPref(this, "hot_season_from_day", String.valueOf(progress3));
            }
        }
        if(assignedSeason.equals("H")) {
            //check for hot season according to cold season
            if(progress3 > 0 && progress2 > 0 && progress3 <= progress2) {
                progress2 = progress3 - 1;
                endTo.setProgress(progress2);
                //send text to a location
                setDayText(endToText, progress2);
                //save to disk
                AppUtils.saveStringPref(this, "cold_season_to_day", String.valueOf(progress2));
            }
            //check for cold season according to hot season
            if(progress4 > 0 && progress1 > 0 && progress4 >= progress1) {
                progress1 = progress4 + 1;
                endFrom.setProgress(progress1);
                //send text to a location
                setDayText(endFromText, progress1);
                //save to disk
                AppUtils.saveStringPref(this, "cold_season_from_day", String.valueOf(progress1));
            }
        }
        // The first interseason spans the days between hot to and cold from. Example: hot to 240
        // and cold from 300 show days 241 to 299; with 299 and 300 it shows the "without" text.
        // The label is left as it is if either bound is unset.
        if(progress4 > 0 && progress1 > 0 ) { // Special rule... not allowed to have fuel fills in a season interval that not exists
            if ((progress4 + 1) < progress1) {
                String translatedM1 = getString(R.string.first_text);
                String translatedM2 = getString(R.string.interseason_short_text);
                String translatedM3 = getString(R.string.date_from_text);
                String translatedM3Sub = AppUtils.dayOfYearToDate((progress4 + 1));
                translatedM3 += " " + translatedM3Sub;
                String translatedM4 = getString(R.string.date_to_text);
                String translatedM4Sub = AppUtils.dayOfYearToDate(progress1 - 1);
                translatedM4 += " " + translatedM4Sub;
                //final
                String finalSet = translatedM1 + " " + translatedM2 + "\n" + translatedM3 + " " + translatedM4;
                //apply
                interseason1Text.setText(finalSet);
            } else {
                String translatedM5 = getString(R.string.without_text) + " " + getString(R.string.first_text) + " " + getString(R.string.interseason_short_text);
                interseason1Text.setText(translatedM5);
            }
        }
        // The second interseason spans the days between cold to and hot from. Example: cold to 60
        // and hot from 61 leave no gap, so the "without" text is shown.
        if(progress2 > 0 && progress3 > 0 ) { // Special rule... not allowed to have fuel fills in a season interval that not exists
            if((progress2 + 1) < progress3){
                String translatedM1 = getString(R.string.second_text);
                String translatedM2 = getString(R.string.interseason_short_text);
                String translatedM3 = getString(R.string.date_from_text);
                String translatedM3Sub = AppUtils.dayOfYearToDate((progress2+1));
                translatedM3 += " " + translatedM3Sub;
                String translatedM4 = getString(R.string.date_to_text);
                String translatedM4Sub = AppUtils.dayOfYearToDate(progress3-1);
                translatedM4 += " " + translatedM4Sub;
                //final
                String finalSet = translatedM1 + " " + translatedM2 +"\n"+ translatedM3 +" "+ translatedM4;
                //apply
                interseason2Text.setText(finalSet);
            } else {
                String translatedM5 = getString(R.string.without_text) + " " + getString(R.string.second_text) + " " + getString(R.string.interseason_short_text);
                interseason2Text.setText(translatedM5);
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home button leaves through finishToCalculator, but super is still called for every
        // item.
        if (item.getItemId() == android.R.id.home) {
            AppUtils.finishToCalculator(this, this, firstLaunch, 104);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        AppUtils.finishToCalculator(this, this, firstLaunch, 104);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
