/*
 * Pairs a map marker with an initially empty, growable list of integer hop indexes.
 */
package app.ipinfo;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

public final class MarkerHolder {
  public Marker marker;
  public final ArrayList<Integer> hopIndexes;

  public MarkerHolder(Marker marker) {
    this.marker = marker;
    this.hopIndexes = new ArrayList<>();
  }
}
