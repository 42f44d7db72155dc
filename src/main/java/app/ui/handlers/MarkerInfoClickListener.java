/*
 * Builds the text for a tapped marker's info window and shows it in MainActivity's info dialog.
 * The matching MarkerHolder lists the hop indexes that share that marker, and each one becomes a
 * numbered entry followed by a blank line.
 */
package app.ui.handlers;

import android.text.TextUtils;

import com.belromex.intrace.R;
import com.belromex.intrace.ui.MainActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import app.ipinfo.IpInfo;
import app.ipinfo.MarkerHolder;

public final class MarkerInfoClickListener implements GoogleMap.OnInfoWindowClickListener {
    
    @Override
    public void onInfoWindowClick(Marker marker) {
        StringBuilder sbMarker = new StringBuilder();
        for (MarkerHolder holder: this.activity.markers) {
            if (!holder.marker.equals(marker)) {
                continue;
            }
    
            for (int hopIndex : holder.hopIndexes) {
                // A negative index stands for the user's own location and is shown as #0 with the
                // user marker's position.
                if (hopIndex < 0) {
                    sbMarker.append("#0: ")   .append(
                    this.activity.getString(R.string.app_user_position));     sbMarker.append("\n");
                    sbMarker.append(this.activity.userMarker.getPosition());
                }
                else {
                    IpInfo info = this.activity.hops.get(hopIndex);
                    // Entries are numbered from 1, so hop index 0 shows as #1 and index 4 as #5.
                    int recordNumber = (hopIndex + 1);
                    sbMarker.append(
                        "#" + recordNumber + ": " + info.toString()
                    );
                }
                
                sbMarker.append("\n\n");
            }
            // Only the first holder whose marker equals the tapped one is used.
            break;
        }
    
        // When no holder matches, the builder stays empty and no dialog opens.
        if (!TextUtils.isEmpty(sbMarker.toString())) {
            this.activity.showInfoDialog(sbMarker.toString());
        }
    }
    
    public MarkerInfoClickListener(final MainActivity activity) {
        this.activity = activity;
    }
    
    public final MainActivity activity;
}
