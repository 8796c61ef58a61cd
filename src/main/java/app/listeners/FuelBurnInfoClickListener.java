/*
 * Shows a consumption summary for one row of the fuel log table held in the activity's csvData.
 * Row 1 gets a notice that there is no earlier record. Rows from 2 on whose first column is
 * non-empty get a message built from that row plus the previous row's first column. Position 0, or
 * a row with an empty first column, shows nothing.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import com.selravik.mpsfuel.R;
import com.selravik.mpsfuel.ViewFuelLogsActivity;

public final class FuelBurnInfoClickListener implements View.OnClickListener {
    // Shows the consumption summary of a fuel log row
    public final ViewFuelLogsActivity activity;
    public final int position;

    public FuelBurnInfoClickListener(ViewFuelLogsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (position == 1) {
            AppUtils.showDialog(activity, "I",
                    activity.getString(R.string.information_text),
                    activity.getString(R.string.no_data_to_show_as_this_is_the_first_record_text),
                    activity.getString(R.string.ok_text), Boolean.FALSE);
        }
        // Columns 3 and 4 are summed as the fuel burned, e.g. 30.5 and 5.0 give 35.5. Column 2 is
        // shown with the fuel amounts, and column 7 with the distance in column 9 and the average
        // in column 10. Quotes are stripped from the previous row's column 0 before it is shown.
        if (position >= 2 && !activity.csvData[position][0].isEmpty()) {
            try {
                double fuelBurned = Double.parseDouble(activity.csvData[position][3])
                        + Double.parseDouble(activity.csvData[position][4]);
                String message = String.format(
                        "\n" + activity.getString(R.string.toastfinal_you_burned_since),
                        fuelBurned,
                        activity.csvData[position][2],
                        activity.csvData[position - 1][0].replace("\"", ""));
                message += " \n";
                message += String.format(
                        activity.getString(R.string.toastfinal_you_did_distance),
                        Double.parseDouble(activity.csvData[position][9]),
                        activity.csvData[position][7]);
                message += " \n";
                message += String.format(
                        activity.getString(R.string.toastfinal_your_average_consumption),
                        String.format("%.1f", Double.parseDouble(activity.csvData[position][10])),
                        activity.csvData[position][2],
                        AppUtils.volumeFactor * 100.0,
                        activity.csvData[position][7]);
                message += " \n";
                AppUtils.showDialog(activity, "I",
                        activity.getString(R.string.information_text),
                        message,
                        activity.getString(R.string.ok_text), Boolean.FALSE);
            } catch (Exception ex) {
                ex.printStackTrace();
                ViewFuelLogsActivity act = ViewFuelLogsActivity.instance;
                Log.e("com.example.mpsfuel -> ViewFuelLogsActivity", ex.getMessage());
                activity.finishAffinity();
            }
        }
    }
}
