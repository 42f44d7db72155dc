// Stand-in for Google Maps' BitmapDescriptor: the drawable resource it names.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resId;

    BitmapDescriptor(int resId) { this.resId = resId; }
}
