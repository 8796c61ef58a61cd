// Stands in for Play services' GoogleApiAvailabilityLight; answers through the real GoogleApiAvailability.
package playservices;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

public class ApiAvailabilityLight {
    public static final int versionCode = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;

    public int isAvailable(Context context, int minVersion) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, minVersion);
    }
}
