// Stand-in for Google Maps' StyleSpan.
package com.google.android.gms.maps.model;

public final class StyleSpan {
    public final StrokeStyle style;

    public StyleSpan(StrokeStyle style) { this.style = style; }
}
