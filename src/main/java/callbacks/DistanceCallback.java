/*
 * Connects fused location updates to DistanceUpdater: each result first brings the service's
 * last-fill state up to date, then is passed on along with this callback.
 */
package callbacks;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.selravik.mpsfuel.services.DistanceUpdater;

import app.fuel.TaggedWrapper;

/**
 * Location updates of the distance service: the last fill is read again when a new one was
 * recorded, then each result is handled by TaggedWrapper.c, which adds the distance driven and
 * refreshes the service's notification.
 */
public class DistanceCallback extends LocationCallback {
    public DistanceUpdater updater;

    public DistanceCallback(DistanceUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        // This runs before the result is handed on, so a fill recorded since the last update is
        // already loaded. readLastFill returns at once when the fill is unchanged, so the call
        // costs little on each update.
        updater.readLastFill();
        new TaggedWrapper(9, result).c(this);
    }
}
