// Stand-in for Play services' LocationResult: one fix.
package com.google.android.gms.location;

import android.location.Location;

public final class LocationResult {
    private final Location last;

    LocationResult(Location last) { this.last = last; }

    public Location getLastLocation() { return last; }
}
