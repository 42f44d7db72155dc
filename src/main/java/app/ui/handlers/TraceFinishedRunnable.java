/*
 * Finishes a trace on MainActivity: it clears loading, moves the map camera to the last marker
 * when any exist, shows a non-cancelable dialog whose OK button is an AdDialogListener in mode 0,
 * and logs "app_intrace_ok". Nothing happens if the activity fails AddressUtils.isAlive.
 */
package app.ui.handlers;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.belromex.intrace.R;
import com.belromex.intrace.ui.MainActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import app.ipinfo.AddressUtils;

public final class TraceFinishedRunnable implements Runnable {
    @Override
    public void run() {
        if (!AddressUtils.isAlive(this.activity)) {
            return;
        }
        
        this.activity.setLoading(false);
        
        if (!this.activity.markers.isEmpty()) {
            // The last marker in the list is the camera target; with three markers that is index
            // 2.
            int i = this.activity.markers.size() - 1;
            LatLng cameraTarget = this.activity.markers.get(i).marker.getPosition();
            // Jumps to the target at zoom 15 at once, before the 1500 ms zoom animation below,
            // which has no completion callback.
            this.activity.map.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    cameraTarget,
                    15.0f
                )
            );
            this.activity.map.animateCamera(
                CameraUpdateFactory.zoomTo(15.0f),
                1500,
                null
            );
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
        // The builder's AlertParams fields are set directly instead of through builder setters.
        AlertController.AlertParams params = dialogBuilder.P;
        params.mTitle = this.activity.getString(R.string.app_name);
        params.mMessage = this.activity.getString(R.string.app_trace_finished);
        // Not cancelable, so back presses and outside taps do not close it; the OK button is the
        // only way out.
        params.mCancelable = false;
        
        // OK runs AdDialogListener mode 0, which acts only for users without premium access.
        dialogBuilder.setPositiveButton(
            AddressUtils.formatLabel(
                this.activity.getString(R.string.app_ok)
            ),
            new AdDialogListener(this.activity, 0)
        );
        dialogBuilder.create().show();
        AddressUtils.logEvent(
            "app_intrace_ok"
        );
    }
    
    public TraceFinishedRunnable(final MainActivity activity) {
        this.activity = activity;
    }
    
    public final MainActivity activity;
}
