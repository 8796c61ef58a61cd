/*
 * Handles the four season boundary sliders on the seasons settings screen. The mode picks the
 * boundary: 0 cold from, 1 cold to, 2 hot from, anything else hot to. On user moves only, each
 * mode asks the activity to reconcile all four sliders and labels through updateSeasonSliders,
 * passing C for the cold modes and H for the hot modes. It then writes the day text to one label
 * and saves the progress under that boundary's preference key.
 */
package app.listeners;

import android.widget.SeekBar;
import android.widget.TextView;

import com.selravik.mpsfuel.SeasonsSettingsActivity;

public final class SeasonSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    // Mode 0 = cold season from, Mode 1 = cold season to, Mode 2 = hot season from, any other mode = hot season to

    public final int mode;
    /**
     * activity runs updateSeasonSliders and settingsActivity is the preferences context; both may
     * be the same screen.
     */
    public final SeasonsSettingsActivity activity;
    public final SeekBar coldFromBar;
    public final SeekBar coldToBar;
    public final SeekBar hotFromBar;
    public final SeekBar hotToBar;
    public final TextView coldFromLabel;
    public final TextView coldToLabel;
    public final TextView hotFromLabel;
    public final TextView hotToLabel;
    public final SeasonsSettingsActivity settingsActivity;

    public SeasonSeekBarListener(SeasonsSettingsActivity activity,
                                 SeekBar coldFromBar, SeekBar coldToBar, SeekBar hotFromBar, SeekBar hotToBar,
                                 TextView coldFromLabel, TextView coldToLabel, TextView hotFromLabel, TextView hotToLabel,
                                 SeasonsSettingsActivity settingsActivity, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.coldFromBar = coldFromBar;
        this.coldToBar = coldToBar;
        this.hotFromBar = hotFromBar;
        this.hotToBar = hotToBar;
        this.coldFromLabel = coldFromLabel;
        this.coldToLabel = coldToLabel;
        this.hotFromLabel = hotFromLabel;
        this.hotToLabel = hotToLabel;
        this.settingsActivity = settingsActivity;
    }

    private void noopSeekA(SeekBar sb) { }
    private void noopSeekB(SeekBar sb) { }
    private void noopSeekC(SeekBar sb) { }
    private void noopSeekD(SeekBar sb) { }
    private void noopSeekE(SeekBar sb) { }
    private void noopSeekF(SeekBar sb) { }
    private void noopSeekG(SeekBar sb) { }
    private void noopSeekH(SeekBar sb) { }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0: // coldFrom
                // Programmatic setProgress calls report fromUser false and are ignored here, so
                // setting a bar in code saves nothing and starts no further update.
                if (fromUser) {
                    SeasonsSettingsActivity act = SeasonsSettingsActivity.instance;
                    // All four bars and all four labels are passed, not just the one that moved,
                    // while the save below uses the progress value this callback received.
                    activity.updateSeasonSliders("C", coldFromBar, coldToBar, hotFromBar, hotToBar,
                            coldFromLabel, coldToLabel, hotFromLabel, hotToLabel);
                    SeasonsSettingsActivity.setDayText(hotFromLabel, progress);
                    // The day number is stored as a string, e.g. progress 45 saves "45" under
                    // cold_season_from_day.
                    AppUtils.saveStringPref(settingsActivity, "cold_season_from_day", String.valueOf(progress));
                }
                break;
            case 1: // coldTo
                if (fromUser) {
                    SeasonsSettingsActivity act = SeasonsSettingsActivity.instance;
                    activity.updateSeasonSliders("C", coldFromBar, coldToBar, hotFromBar, hotToBar,
                            coldFromLabel, coldToLabel, hotFromLabel, hotToLabel);
                    SeasonsSettingsActivity.setDayText(hotToLabel, progress);
                    AppUtils.saveStringPref(settingsActivity, "cold_season_to_day", String.valueOf(progress));
                }
                break;
            case 2: // hotFrom
                if (fromUser) {
                    SeasonsSettingsActivity act = SeasonsSettingsActivity.instance;
                    // The hot modes repeat the cold steps with tag H and the hot_season preference
                    // keys.
                    activity.updateSeasonSliders("H", coldFromBar, coldToBar, hotFromBar, hotToBar,
                            coldFromLabel, coldToLabel, hotFromLabel, hotToLabel);
                    SeasonsSettingsActivity.setDayText(coldFromLabel, progress);
                    AppUtils.saveStringPref(settingsActivity, "hot_season_from_day", String.valueOf(progress));
                }
                break;
            default: // hotTo
                if (fromUser) {
                    SeasonsSettingsActivity act = SeasonsSettingsActivity.instance;
                    activity.updateSeasonSliders("H", coldFromBar, coldToBar, hotFromBar, hotToBar,
                            coldFromLabel, coldToLabel, hotFromLabel, hotToLabel);
                    SeasonsSettingsActivity.setDayText(coldToLabel, progress);
                    AppUtils.saveStringPref(settingsActivity, "hot_season_to_day", String.valueOf(progress));
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }
}
