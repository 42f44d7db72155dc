// Stand-in for Google Maps' PolylineOptions: points, look and styled spans.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final ArrayList<LatLng> points = new ArrayList<>();
    final ArrayList<StyleSpan> spans = new ArrayList<>();
    public float width = 10f, zIndex;
    public boolean geodesic, visible = true;
    public RoundCap startCap, endCap;
    int color = 0xff000000;

    public PolylineOptions width(float w) { width = w; return this; }
    public PolylineOptions geodesic(boolean g) { geodesic = g; return this; }
    public PolylineOptions visible(boolean v) { visible = v; return this; }
    public PolylineOptions zIndex(float z) { zIndex = z; return this; }
    public PolylineOptions startCap(RoundCap c) { startCap = c; return this; }
    public PolylineOptions endCap(RoundCap c) { endCap = c; return this; }
    /**
     * Adding a span changes getColor here; the library keeps color apart from spans.
     */
    public PolylineOptions addSpan(StyleSpan s) { spans.add(s); color = s.style.color; return this; }

    public PolylineOptions addAll(Iterable<LatLng> ps) {
        for (LatLng p : ps) points.add(p);
        return this;
    }

    public List<LatLng> getPoints() { return points; }
    public int getColor() { return color; }
}
