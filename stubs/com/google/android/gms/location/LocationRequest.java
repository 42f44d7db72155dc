// Stand-in for Play services' LocationRequest.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public long interval, fastestInterval;
    public int numUpdates = Integer.MAX_VALUE, priority;

    public static LocationRequest create() { return new LocationRequest(); }

    /**
     * Setters take any value; the library rejects negative intervals and update counts below one.
     */
    public LocationRequest setInterval(long ms) { interval = ms; return this; }
    public LocationRequest setFastestInterval(long ms) { fastestInterval = ms; return this; }
    public LocationRequest setNumUpdates(int n) { numUpdates = n; return this; }
    public LocationRequest setPriority(int p) { priority = p; return this; }
}
