/*
 * Picks the newest last known fix across the enabled providers and keeps only its latitude, as a
 * BigDecimal. The location manager is asked afresh on every call and no position is stored; the
 * static instance field is never assigned by this class.
 */
package location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.math.BigDecimal;

/**
 * The device's last known position, from the location manager. getLastLocation() answers null
 * when no provider knows a position or the location permission is missing.
 */
public final class LocationTracker {
    public static final String TAG = "com.selravik.mpsfuel -> LocationTracker";
    public static LocationTracker instance;

    public final LocationManager manager;

    public LocationTracker(Context context) {
        // The application context is used, so the tracker holds no reference to a short-lived
        // activity.
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The most recent last known position over the enabled providers. */
    public Position getLastLocation() {
        Location last = null;
        if (manager != null) {
            // getProviders(true) lists only the providers that are enabled, so a disabled
            // provider's old fix is never considered.
            for (String provider : manager.getProviders(true)) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    // The newer fix by timestamp wins; when two times are equal, the provider seen
                    // first is kept.
                    if (location != null && (last == null || location.getTime() > last.getTime())) {
                        last = location;
                    }
                } catch (SecurityException e) {
                    // A missing permission returns null at once, even if an earlier provider had
                    // already given a fix.
                    return null;
                }
            }
        }
        // Only the latitude is kept and the longitude is dropped; BigDecimal.valueOf uses the
        // double's shortest decimal form, so 51.5 stays exactly 51.5.
        return last == null ? null : new Position(BigDecimal.valueOf(last.getLatitude()));
    }

    /** A position, latitude in degrees. */
    public static final class Position {
        public final BigDecimal latitude;

        public Position(BigDecimal latitude) {
            this.latitude = latitude;
        }
    }
}
