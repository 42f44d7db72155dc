// Stand-in for Google Maps' Polyline: the options it was drawn with.
package com.google.android.gms.maps.model;

public final class Polyline {
    public final PolylineOptions options;

    public Polyline(PolylineOptions options) { this.options = options; }
}
