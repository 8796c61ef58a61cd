/*
 * Keeps a fuel name in sync as the user types. After every text change it saves the name to
 * preferences, updates the shared AppUtils label and rewrites three labels. Mode 0 handles the gas
 * name; any other mode handles the ethanol name. Only afterTextChanged does any work; the before
 * and during callbacks are empty.
 */
package app.listeners;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.selravik.mpsfuel.FuelSettingsActivity;
import com.selravik.mpsfuel.R;

import java.text.MessageFormat;

public final class FuelNameTextWatcher implements TextWatcher {
    // Mode 0 = gas name, any other mode = ethanol name

    public final int mode;
    /**
     * settingsActivity is the context used for saving, while context only supplies the
     * ethanol-content string; both may be the same activity.
     */
    public final FuelSettingsActivity settingsActivity;
    public final FuelSettingsActivity context;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final TextView thirdLabel;

    public FuelNameTextWatcher(FuelSettingsActivity context, FuelSettingsActivity settingsActivity,
                               TextView firstLabel, TextView secondLabel, TextView thirdLabel, int mode) {
        this.mode = mode;
        this.settingsActivity = settingsActivity;
        this.context = context;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
    }

    private void noopTextA(int start, int count, int after, CharSequence s) { }
    private void noopTextB(int start, int before, int count, CharSequence s) { }
    private void noopTextC(int start, int before, int after, CharSequence s) { }
    private void noopTextD(int start, int before, int after, CharSequence s) { }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        switch (mode) {
            case 0: // gas name
                // This runs on every keystroke, so partial and empty names are saved too; clearing
                // the field stores an empty gas_name.
                AppUtils.saveStringPref(settingsActivity, "gas_name", s.toString());
                AppUtils.gasLabel = s.toString();
                // All three labels get the same text: the name, then the ethanol-content string,
                // each followed by a colon and a space. For example, the name Gas gives "Gas:
                // <content text>: ".
                firstLabel.setText(MessageFormat.format("{0}: {1}: ", AppUtils.gasLabel,
                        context.getString(R.string.fuel_ethanol_content_text)));
                secondLabel.setText(MessageFormat.format("{0}: {1}: ", AppUtils.gasLabel,
                        context.getString(R.string.fuel_ethanol_content_text)));
                thirdLabel.setText(MessageFormat.format("{0}: {1}: ", AppUtils.gasLabel,
                        context.getString(R.string.fuel_ethanol_content_text)));
                break;
            default: // ethanol name
                // Same steps as the gas case, but using the ethanol_name key and
                // AppUtils.ethanolLabel.
                AppUtils.saveStringPref(settingsActivity, "ethanol_name", s.toString());
                AppUtils.ethanolLabel = s.toString();
                firstLabel.setText(MessageFormat.format("{0}: {1}: ", AppUtils.ethanolLabel,
                        context.getString(R.string.fuel_ethanol_content_text)));
                secondLabel.setText(MessageFormat.format("{0}: {1}: ", AppUtils.ethanolLabel,
                        context.getString(R.string.fuel_ethanol_content_text)));
                thirdLabel.setText(MessageFormat.format("{0}: {1}: ", AppUtils.ethanolLabel,
                        context.getString(R.string.fuel_ethanol_content_text)));
                break;
        }
    }
}
