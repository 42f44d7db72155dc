// Stand-in for Google Maps' Marker: position, title and snippet on a map's marker list.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final LatLng position;
    private final String title, snippet;
    private boolean infoShown;

    public Marker(List<Marker> owner, MarkerOptions o) {
        this.owner = owner;
        position = o.position;
        title = o.title;
        snippet = o.snippet;
    }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public void remove() { owner.remove(this); }
    /**
     * Other markers' flags stay set; the SDK shows one info window at a time.
     */
    public void showInfoWindow() { infoShown = true; }
    public boolean isInfoWindowShown() { return infoShown && owner.contains(this); }
}
