// Stand-in for Play services' fused location client, fed by the platform LocationManager (application context's).
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;

public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final LocationManager manager;
    private final HashMap<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        manager = context.getApplicationContext().getSystemService(LocationManager.class);
    }

    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        int[] left = {request.numUpdates};
        LocationListener l = loc -> {
            if (left[0] <= 0) return;
            if (--left[0] == 0) removeLocationUpdates(callback);
            callback.onLocationResult(new LocationResult(loc));
        };
        listeners.put(callback, l);
        // Raw GPS and network fixes each reach the callback at full rate; interval and priority go
        // unused, unlike the fused provider.
        for (String p : PROVIDERS) {
            if (manager.getAllProviders().contains(p)) manager.requestLocationUpdates(p, 0L, 0f, l, looper);
        }
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener l = listeners.remove(callback);
        if (l != null) manager.removeUpdates(l);
    }
}
