package com.selravik.mpsfuel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.internal.measurement.c4_2;

import listeners.BackButtonClickListener;

import preference.PreferenceHelper;

import app.listeners.FuelBurnInfoClickListener;
import app.listeners.AppUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ViewFuelLogsActivity extends AppCompatActivity {

    /**
     * Set to the latest created instance in onCreate, so code with no reference to this screen can
     * still reach it.
     */
    public static ViewFuelLogsActivity instance;
    /**
     * Holds one row per file line, with the header at index 0. It stays empty until onCreate has
     * read the file.
     */
    public String[][] csvData = new String[0][];


    @Override
    public void onBackPressed() {
        Intent intentVF = new Intent();
        // Sends result code 105 to the caller. The up button at the bottom of this class sends the
        // same code.
        setResult(105, intentVF);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_fuel_logs);
        ViewFuelLogsActivity.instance = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // When no banner choice is saved, "mps" is used and also written back, so later reads find
        // a value.
        SharedPreferences sharedPref = getSharedPreferences(PreferenceHelper.getPreferencesName(ViewFuelLogsActivity.this), Context.MODE_PRIVATE);
        String selectedBanner = sharedPref.getString("selected_vehicle_banner", null);
        if (selectedBanner == null) {
            selectedBanner = "mps";
            AppUtils.saveStringPref(ViewFuelLogsActivity.this, "selected_vehicle_banner", "mps");
        }
        ImageView topBannerView = findViewById(R.id.app_logo_view_fuel_log_settings);
        AppUtils.setBannerImage(selectedBanner, topBannerView);
        // Builds the path to FuelHistory.csv inside this app's files directory.
        String csvDataFile = getFilesDir().getParent() + "/files/FuelHistory.csv";
        File fuelHistoryData = new File(csvDataFile);
        if (!fuelHistoryData.exists()) {
            AppUtils.showCustomToast(ViewFuelLogsActivity.this, this, getString(R.string.csv_data_file_does_not_exist_msg));
            finish();
        }
        List<String> lines = null;
        // The stream is closed by try-with-resources. On an IOException, lines stays null and no
        // rows are built.
        try (Stream<String> linesStream = Files.lines(Paths.get(csvDataFile))) {
            lines = linesStream.collect(Collectors.toList());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A file with one line or none holds at most the header, so there are no records to show.
        if (lines != null && lines.size() <= 1) {
            AppUtils.showCustomToast(ViewFuelLogsActivity.this, this, getString(R.string.csv_data_file_does_not_contain_records_msg));
            finish();
        }
        if (lines != null) {
            // Allocates one row per file line. Each row is filled from that line's fields below.
            csvData = new String[lines.size()][c4_2.f(getFilesDir().getParent() + "/files/FuelHistory.csv")];
            int i = 0;
            // i is the row index used by csvData, the table row and the click listener, so the
            // three stay aligned.
            for (String line : lines) {
                TableLayout tl = findViewById(R.id.CSVDataLayout);
                // The row is inflated with no parent and is attached to the table further down.
                TableRow tableRow = (TableRow) getLayoutInflater().inflate(R.layout.activity_view_fuel_logs_line, null);
                // Fields are separated by semicolons and copied into csvData[i] in the same order.
                String[] tempColumns = line.split(";");
                System.arraycopy(tempColumns, 0, csvData[i], 0, tempColumns.length);
                TextView tv = tableRow.findViewById(R.id.csv_date);
                tv.setGravity(Gravity.CENTER);
                // The date cell shows field 0 as it is, so in the header row the file's first
                // header field becomes the column title.
                tv.setText(tempColumns[0]);
                TextView tv2 = tableRow.findViewById(R.id.csv_fuelfilled);
                // In the header row, the computed columns use short label resources instead of the
                // file's text.
                if (i == 0) {
                    tv2.setGravity(Gravity.CENTER);
                    tv2.setText(getString(R.string.fuel_filled_short_text));
                } else {
                    tv2.setGravity(Gravity.CENTER);
                    // Data rows must hold numbers in fields 3, 4 and 10, because parseDouble
                    // throws on anything else.
                    double startFuelLevelValue = Double.parseDouble(tempColumns[3]);
                    double fuelFilledForThisRefill = Double.parseDouble(tempColumns[4]);
                    // The shown amount is column 3 plus column 4. For example, 12.5 + 30.25 =
                    // 42.75 is displayed as "42.8" followed by AppUtils.volumeUnitLabel.
                    double fuelFilledForRefill = startFuelLevelValue + fuelFilledForThisRefill;
                    DecimalFormat decimalFormatFuelBurned = new DecimalFormat();
                    decimalFormatFuelBurned.setGroupingUsed(true);
                    // The number is shown with at most three integer digits and exactly one
                    // fractional digit, with the decimal separator always present.
                    decimalFormatFuelBurned.setMaximumIntegerDigits(3);
                    decimalFormatFuelBurned.setDecimalSeparatorAlwaysShown(true);
                    decimalFormatFuelBurned.setMinimumFractionDigits(1);
                    decimalFormatFuelBurned.setMaximumFractionDigits(1);
                    tv2.setText(MessageFormat.format("{0} {1}", decimalFormatFuelBurned.format(fuelFilledForRefill), AppUtils.volumeUnitLabel));
                }
                TextView tv3 = tableRow.findViewById(R.id.csv_ethanolpercent);
                if (i == 0) {
                    tv3.setGravity(Gravity.CENTER);
                    tv3.setText(getString(R.string.fuel_mix_short_text));
                } else {
                    tv3.setGravity(Gravity.CENTER);
                    // Field 5 is shown with the percent symbol appended. For example, "85" becomes
                    // "85%".
                    tv3.setText(MessageFormat.format("{0}{1}", tempColumns[5], getString(R.string.percent_symbol)));
                }
                TextView tv4 = tableRow.findViewById(R.id.csv_distance);
                if (i == 0) {
                    tv4.setGravity(Gravity.CENTER);
                    tv4.setText(getString(R.string.distance_short_text));
                } else {
                    tv4.setGravity(Gravity.CENTER);
                    String distance_measurement = getString(R.string.kilometers_abbreviation_text);
                    // A distanceUnit of "1" selects miles, and any other value keeps kilometres.
                    if (AppUtils.distanceUnit.equals("1")) {
                        distance_measurement = getString(R.string.miles_abbreviation_text);
                    }
                    // Field 9 is shown unformatted, followed by the unit abbreviation.
                    tv4.setText(MessageFormat.format("{0} {1}", tempColumns[9], distance_measurement));
                }
                TextView tv5 = tableRow.findViewById(R.id.csv_avg_fuel_consumption);
                if (i == 0) {
                    tv5.setGravity(Gravity.CENTER);
                    tv5.setText(getString(R.string.average_fuel_consumption_short_text));
                } else {
                    tv5.setGravity(Gravity.CENTER);
                    DecimalFormat decimalFormatFuelBurned = new DecimalFormat();
                    decimalFormatFuelBurned.setGroupingUsed(true);
                    decimalFormatFuelBurned.setMaximumIntegerDigits(3);
                    decimalFormatFuelBurned.setDecimalSeparatorAlwaysShown(true);
                    decimalFormatFuelBurned.setMinimumFractionDigits(1);
                    decimalFormatFuelBurned.setMaximumFractionDigits(1);
                    // Field 10 goes through the same one-decimal format. For example, 6.04 is
                    // shown as "6.0" followed by the volume label.
                    double fuelBurned = Double.parseDouble(tempColumns[10]);
                    tv5.setText(MessageFormat.format("{0} {1}", decimalFormatFuelBurned.format(fuelBurned), AppUtils.volumeUnitLabel));
                }
                tl.addView(tableRow);
                // The listener receives the row index, so a click on the header row passes 0.
                tableRow.setOnClickListener(new FuelBurnInfoClickListener(ViewFuelLogsActivity.this, i));
                i++;
            }
        }
        ImageButton button = findViewById(R.id.button_return_fuel_logs_settings);
        button.setOnClickListener(new BackButtonClickListener(2, ViewFuelLogsActivity.this));
    }

    /**
     * Makes the up button close the screen with result code 105, the same way back does.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handles the home (up) button on the top bar.
        if (item.getItemId() == android.R.id.home) {
            // Closes this screen.
            Intent intentVF = new Intent();
            setResult(105, intentVF);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
