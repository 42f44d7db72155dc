/*
 * Runnable that performs one of three MainActivity jobs, chosen by mode. Mode 0 puts a live
 * activity into loading state and logs "app_intrace". Mode 1 is setup: it installs a progress
 * indicator in the action bar, sets line colors and fresh marker and hop lists, requests the map
 * only when Google Play services are available and the device is online, creates the location
 * client, callback and TracePresenter, clears loading, registers the connectivity receiver and
 * starts ServiceTask 3. Other modes post DeferredTask 12 when com.belromex.intrace.Class.b() or
 * a() is true, else call AutodafeBridge.debug().
 */
package app.ui.handlers;

import android.app.ActionBar;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.appcompat.app.WindowDecorActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.intrace.R;
import com.belromex.intrace.ui.MainActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;

import app.ipinfo.AddressUtils;

public final class MainActivityTask implements Runnable {
    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                // When AddressUtils.isAlive rejects the activity, neither the loading state nor
                // the event is set.
                if (!AddressUtils.isAlive(this.activity)) {
                    return;
                }
        
                this.activity.setLoading(
                    true
                );
                AddressUtils.logEvent(
                    "app_intrace"
                );
                break;
            
            case 1:
                // A missing action bar skips only the progress indicator; the rest of setup still
                // runs.
                WindowDecorActionBar appBar = this.activity.getSupportActionBar();
                if (null != appBar) {
                    // Inflated with a null parent, so the view gets its layout params only when
                    // setCustomView attaches it.
                    this.activity.progressIndicator = (CircularProgressIndicator)this.activity.getLayoutInflater()
                        .inflate(
                            R.layout.action_progress,
                            null
                        );
                    // Zero elevation on the bar container removes its shadow under the custom
                    // view.
                    ViewCompat.setElevation(appBar.mContainerView, 0.0f);
                    // Mask and value are both DISPLAY_SHOW_CUSTOM, which turns on only that flag
                    // and leaves other display options as they were.
                    appBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
                    appBar.mDecorToolbar.setCustomView(this.activity.progressIndicator);
                }
                
                // Colors are resolved against the activity's current theme once, here.
                this.activity.lineColor = ContextCompat.getColor(this.activity, R.color.color_red);
                this.activity.lastLineColor = ContextCompat.getColor(this.activity, R.color.color_green);
                // Markers and hops start as empty lists, which MarkerInfoClickListener and
                // TraceFinishedRunnable later read, so they must exist before either runs.
                this.activity.markers = new ArrayList<>();
                this.activity.hops = new ArrayList<>();
                
                // Play services are checked before connectivity, so a device lacking both sees
                // only the Play services toast.
                final boolean isGooglePlayServicesAvailable = GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(this.activity) == ConnectionResult.SUCCESS;
                if (!isGooglePlayServicesAvailable) {
                    AddressUtils.showToast(this.activity.getString(R.string.app_gp_fail));
                }
                else if (!AddressUtils.isOnline()) {
                    AddressUtils.showToast(this.activity.getString(R.string.app_online_fail));
                }
                else {
                    SupportMapFragment mf = (SupportMapFragment)this.activity
                        .getSupportFragmentManager()
                        .findFragmentById(
                            R.id.mapView
                        );
                    if (null != mf) {
                        // The activity is the callback, so the map arrives later through its
                        // onMapReady, not here.
                        mf.getMapAsync(this.activity);
                    }
                    else {
                        AddressUtils.showToast(this.activity.getString(R.string.app_error));
                    }
                }
        
                // Created even when the map was not requested, so later code can rely on these
                // fields being set after this task.
                this.activity.locationClient =
                    LocationServices.getFusedLocationProviderClient(this.activity);
                this.activity.locationCallback =
                    new LocationUpdateCallback(this.activity);
                this.activity.presenter = new TracePresenter(this.activity);
                // Loading is cleared here even if the map request above is still pending.
                this.activity.setLoading(false);
                
                final IntentFilter intentFilter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION
                );
                // RECEIVER_EXPORTED lets broadcasts from outside the app, such as the system's
                // connectivity changes, reach networkReceiver.
                ContextCompat.registerReceiver(
                    this.activity,
                    this.activity.networkReceiver,
                    intentFilter,
                    Context.RECEIVER_EXPORTED
                );
                
                // ServiceTask code 3 runs off the UI thread, after every activity field above has
                // been set.
                TaskExecutor.runInBackground(
                    new ServiceTask(3)
                );
                
                break;
            
            default:
                if (com.belromex.intrace.Class.b() || com.belromex.intrace.Class.a()) {
                    // DeferredTask receives this task and code 12 and runs on the activity's UI
                    // thread.
                    TaskExecutor.runOnUiThread(
                        this.activity,
                        new DeferredTask(this, 12)
                    );
                }
                else {
                    AutodafeBridge.debug();
                }
                break;
        }
    }
    
    public MainActivityTask(final MainActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    
    public final int mode;
    public final MainActivity activity;
}
