/*
 * Gives the app's default SharedPreferences and the name of their backing file. The name is the
 * package name plus "_preferences", and the tests use it to find that XML file under shared_prefs.
 */
package preference;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The app's default shared preferences, as androidx PreferenceManager keeps them, and the name of
 * their file.
 */
public final class PreferenceHelper {

    public static String getPreferencesName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
