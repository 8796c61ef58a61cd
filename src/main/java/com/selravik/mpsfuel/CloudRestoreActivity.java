/*
 * Shows a screen with yes and no buttons. Yes goes to RestoreOrSettingsClickListener with state
 * code 0, and no goes to SaveFuelFillClickListener in mode 0. Back does not leave the activity
 * directly: it opens a quit dialog that cannot be dismissed without a choice, and both of its
 * buttons share one MultiDialogClickListener in mode 1. The same activity object is passed to
 * every listener as its context.
 */
package com.selravik.mpsfuel;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;


import app.listeners.MultiDialogClickListener;
import app.listeners.RestoreOrSettingsClickListener;
import app.listeners.SaveFuelFillClickListener;

public class CloudRestoreActivity extends AppCompatActivity {

    public static final int stateCode = 0;
    public final CloudRestoreActivity self = this;
    /**
     * Created along with the activity and reused for both buttons each time the quit dialog opens.
     */
    public final MultiDialogClickListener quitListener = new MultiDialogClickListener(self, 1);


    @Override
    public final void onBackPressed() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(self);
        // Not cancelable, so tapping outside or pressing back cannot close the dialog; the user
        // has to press yes or no.
        alertBuilder.setCancelable(false);
        alertBuilder.setMessage(getString(R.string.do_you_want_to_quit) + " " + getString(R.string.app_name) + " ?");
        alertBuilder.setPositiveButton(getString(R.string.yes_text), quitListener);
        alertBuilder.setNegativeButton(getString(R.string.no_text), quitListener);
        alertBuilder.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_restore);

        Button yesButton = findViewById(R.id.yes_button);
        Button noButton = findViewById(R.id.no_button);

        // stateCode 0 is passed to the restore listener. The no button is handled by
        // SaveFuelFillClickListener in mode 0.
        yesButton.setOnClickListener(new RestoreOrSettingsClickListener(self, self, stateCode));
        noButton.setOnClickListener(new SaveFuelFillClickListener(self, 0));
    }
}
