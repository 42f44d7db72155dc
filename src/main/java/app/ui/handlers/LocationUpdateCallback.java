/*
 * Receives fused location updates for MainActivity and shows the user position at most while it is
 * still unset. The latest location is passed to showUserPosition only when the activity has no
 * user position set and is not loading.
 */
package app.ui.handlers;

import android.location.Location;

import com.belromex.intrace.ui.MainActivity;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;

public final class LocationUpdateCallback extends LocationCallback {
    
    @Override
    public void onLocationResult(LocationResult result) {
        super.onLocationResult(result);
        Location loc = result.getLastLocation();
        // Any exception from reading activity state or showing the position is dropped, so a
        // failed update just waits for the next callback.
        try {
            // A null last location, a position already set, or an active loading state skips this
            // update.
            if (null != loc &&
                !this.activity.isUserPositionSet &&
                !this.activity.loading) {
                this.activity.showUserPosition(
                    new LatLng(
                        loc.getLatitude(),
                        loc.getLongitude()
                    )
                );
            }
        } catch (Exception e) {
        
        }
    }
    
    public LocationUpdateCallback(final MainActivity activity) {
        this.activity = activity;
    }
    
    public final MainActivity activity;
}
