// Stand-in for Google Maps' GoogleMap: keeps markers, lines, camera, settings and listeners in memory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class GoogleMap {
    public interface OnMapLongClickListener { void onMapLongClick(LatLng point); }
    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }
    public interface CancelableCallback { void onFinish(); }

    public static final class UiSettings {
        public boolean toolbar = true, compass = true, myLocationButton = true, zoomControls = true;
        public void setMapToolbarEnabled(boolean on) { toolbar = on; }
        public void setCompassEnabled(boolean on) { compass = on; }
        public void setMyLocationButtonEnabled(boolean on) { myLocationButton = on; }
        public void setZoomControlsEnabled(boolean on) { zoomControls = on; }
    }

    public final ArrayList<Marker> markers = new ArrayList<>();
    public final ArrayList<Polyline> polylines = new ArrayList<>();
    public final UiSettings uiSettings = new UiSettings();
    public LatLng cameraTarget = new LatLng(0, 0);
    public float cameraZoom = 2f, minZoom = 2f, maxZoom = 21f;
    public boolean traffic, indoor = true;
    public OnMapLongClickListener longClickListener;
    public OnInfoWindowClickListener infoWindowClickListener;

    public UiSettings getUiSettings() { return uiSettings; }
    public void setTrafficEnabled(boolean on) { traffic = on; }
    public void setIndoorEnabled(boolean on) { indoor = on; }
    public void setOnMapLongClickListener(OnMapLongClickListener l) { longClickListener = l; }
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) { infoWindowClickListener = l; }
    public float getMinZoomLevel() { return minZoom; }

    public Marker addMarker(MarkerOptions options) {
        // A missing position is accepted here; the Maps SDK throws IllegalArgumentException.
        Marker m = new Marker(markers, options);
        markers.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(options);
        polylines.add(p);
        return p;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public void moveCamera(CameraUpdate u) {
        if (u.target != null) cameraTarget = u.target;
        cameraZoom = Math.max(minZoom, Math.min(maxZoom, u.zoom));
    }

    public void animateCamera(CameraUpdate u, int ms, CancelableCallback done) {
        // Jumps at once and calls onFinish synchronously with the duration ignored, unlike the
        // SDK's animation.
        moveCamera(u);
        if (done != null) done.onFinish();
    }

    // A user's long press, or tap on an info window.
    public void longPress(LatLng point) {
        if (longClickListener != null) longClickListener.onMapLongClick(point);
    }

    public void clickInfoWindow(Marker marker) {
        if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
    }
}
