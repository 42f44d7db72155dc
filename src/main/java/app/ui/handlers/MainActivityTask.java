package app.ui.handlers;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.appcompat.app.r0_2;
import androidx.appcompat.widget.m4;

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
import o0.k0_2;

public final class MainActivityTask implements Runnable {
    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                final boolean shown = AddressUtils.isAlive(this.activity);
                if( shown == false) {
                    return;
                }
        
                final MainActivity activity = this.activity;
                
                activity.setLoading(
                    true
                );
                AddressUtils.logEvent(
                    "app_intrace"
                );
                break;
            
            case 1:
                r0_2 appBar = this.activity.i();
                if (null != appBar) {
                    this.activity.progressIndicator = (CircularProgressIndicator)this.activity.getLayoutInflater()
                        .inflate(
                            R.layout.action_progress,
                            null
                        );
                    k0_2.j(appBar.d, 0.0f);
                    appBar.V(16, 16);
                    m4 tb = (m4)appBar.e;
                    CircularProgressIndicator pi = this.activity.progressIndicator;
                    tb.a(pi);
                }
                
                this.activity.traceIndex = d0.b_2.getColor(this.activity, R.color.color_red);
                this.activity.lastState = d0.b_2.getColor(this.activity, R.color.color_green);
                this.activity.markers = new ArrayList<>();
                this.activity.hops = new ArrayList<>();
                
                final GoogleApiAvailability gaa = GoogleApiAvailability.getInstance();
                final int ac = gaa.isGooglePlayServicesAvailable(this.activity);
                final boolean isGooglePlayServicesAvailable = ac == ConnectionResult.SUCCESS;
                if (!isGooglePlayServicesAvailable) {
                    AddressUtils.showToast(this.activity.getString(R.string.app_gp_fail));
                }
                else if (!AddressUtils.isOnline()) {
                    AddressUtils.showToast(this.activity.getString(R.string.app_online_fail));
                }
                else {
                    SupportMapFragment mf = (SupportMapFragment)this.activity
                        .f()
                        .A(
                            R.id.mapView
                        );
                    if (null != mf) {
                        mf.getMapAsync(this.activity);
                    }
                    else {
                        AddressUtils.showToast(this.activity.getString(R.string.app_error));
                    }
                }
        
                this.activity.locationClient =
                    LocationServices.getFusedLocationProviderClient(this.activity);
                this.activity.locationCallback =
                    new LocationUpdateCallback(this.activity);
                this.activity.presenter = new TracePresenter(this.activity);
                this.activity.setLoading(false);
                
                final IntentFilter intentFilter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION
                );
                d0.b_2.registerReceiver(
                    this.activity,
                    this.activity.networkReceiver,
                    intentFilter,
                    2
                );
                
                TaskExecutor.runInBackground(
                    new ServiceTask(3)
                );
                
                break;
            
            default:
                if (com.belromex.intrace.Class.b() || com.belromex.intrace.Class.a()) {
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
