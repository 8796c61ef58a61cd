/*
 * Checks the code typed into the license dialog against numbers derived from the device's current
 * date, and on a match records the license and restarts the app at Launcher. The year, month and
 * day digits are joined into one eight-digit number. The entered text must equal that number times
 * 5 for the yearly license, or times 20 for the permanent one. Matching is by exact string, so
 * spaces or leading zeros fail.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.selravik.mpsfuel.FuelCalculator;
import com.selravik.mpsfuel.Launcher;
import com.selravik.mpsfuel.R;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class LicenseDialogListener implements DialogInterface.OnClickListener {
    /**
     * Supplies the Context that starts Launcher and the activity stack that finishAffinity closes.
     */
    public final FuelCalculator host;
    public final EditText licenseInput;
    public final FuelCalculator calculator;

    public LicenseDialogListener(FuelCalculator host, EditText licenseInput, FuelCalculator calculator) {
        this.host = host;
        this.licenseInput = licenseInput;
        this.calculator = calculator;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int flags = FuelCalculator.stateCode;
        Calendar calendar = Calendar.getInstance();
        String expectedCode = MessageFormat.format("{0}{1}{2}", new SimpleDateFormat("yyyy").format(calendar.getTime()), new SimpleDateFormat("MM").format(calendar.getTime()), new SimpleDateFormat("dd").format(calendar.getTime()));
        String enteredCode = this.licenseInput.getText().toString();

        // An eight-digit value times 20 stays below 2,000,000,000, so neither product overflows
        // int.
        boolean validYearlyLicense = enteredCode.equals(String.valueOf(Integer.parseInt(expectedCode) * 5));

        Context thisContext = host;
        FuelCalculator thisActivity = calculator;

        if (validYearlyLicense) {
            File mpsFuelLicense = new File(AppUtils.getLicenseFilePath(thisActivity));
            // Creating the file records the yearly license. AppUtils.fullVersion is set here only
            // when the file was already present.
            if (!mpsFuelLicense.exists()) {
                try {
                    if (mpsFuelLicense.createNewFile()) {
                        Log.i("com.example.mpsfuel -> _Functions", "License file created");
                    } else {
                        Log.e("com.example.mpsfuel -> _Functions", "Unable to create license file");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("com.example.mpsfuel -> _Functions", "Error creating License file: " + e.getMessage());
                }
            } else {
                Log.i("com.example.mpsfuel -> _Functions", "License file already exists !");
                AppUtils.fullVersion = true;
            }
            Intent intent = new Intent(thisActivity, Launcher.class);
            thisContext.startActivity(intent);
            // Clears every activity in the task, so Launcher starts fresh.
            host.finishAffinity();
        } else {
            // The date is read again, so a click across midnight compares against the new day.
            Calendar permanentCalendar = Calendar.getInstance();
            String permanentLicenseString = MessageFormat.format("{0}{1}{2}", new SimpleDateFormat("yyyy").format(permanentCalendar.getTime()), new SimpleDateFormat("MM").format(permanentCalendar.getTime()), new SimpleDateFormat("dd").format(permanentCalendar.getTime()));
            boolean validPermanentLicense = licenseInput.getText().toString().equals(String.valueOf(Integer.parseInt(permanentLicenseString) * 20));

            if (validPermanentLicense) {
                Toast.makeText(thisActivity, R.string.free_forever_msg, Toast.LENGTH_SHORT).show();
                // The permanent license is kept as a boolean preference, not as a file. A code
                // that matches neither rule does nothing.
                AppUtils.saveBooleanPref(host, "permanent_license", true);
                host.startActivity(new Intent(thisActivity, Launcher.class));
                host.finishAffinity();
            }
        }
    }
}
