/*
 * Lets ad and trace code draw result map lines and markers and switch the loading state on the
 * screen implementing it.
 */
package ads;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public interface ActivityCallback {
    void setResultMapLine(LatLng from, LatLng to, int color);

    Marker setResultMapMarker(LatLng position, String title, String snippet);

    void setLoading(boolean loading);
}
