/*
 * Broadcast receiver whose reaction depends on the mode fixed at construction. Mode 0 answers
 * connectivity-change broadcasts by calling AddressUtils.isOnline, mode 1 forwards screen off and
 * on to the shared ScreenState instance, and any other mode records the HDMI audio plug state in
 * AppConstants.hdmiState. The constructor that takes a MainActivity ignores its argument and
 * always builds a mode-0 receiver.
 */
package app.ui.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.belromex.intrace.ui.MainActivity;

import app.ipinfo.AddressUtils;
import app.screen.ScreenState;
import settings.AppConstants;

public final class AppBroadcastReceiver extends BroadcastReceiver {
    public final int mode;

    public AppBroadcastReceiver(final int mode) {
        this.mode = mode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                String action = intent.getAction();
                // An intent with a missing or empty action ends the call before any comparison.
                if (action == null || TextUtils.isEmpty(action)) {
                    return;
                }
                
                if (action.equalsIgnoreCase(
                    ConnectivityManager.CONNECTIVITY_ACTION
                )) {
                    // The returned value is not used here.
                    AddressUtils.isOnline();
                }
                break;
            
            case 1:
                ScreenState inst = ScreenState.instance;
                boolean locked = false;
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    locked = true;
                    // onStateChanged gets the new state and the current hidden flag before
                    // screenOff is updated, so inside the callback screenOff still holds the
                    // previous value.
                    inst.onStateChanged(locked, inst.hidden);
                    inst.screenOff = locked;
                }
                else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    locked = false;
                    inst.onStateChanged(locked, inst.hidden);
                    inst.screenOff = locked;
                }
                
                break;
    
    
            default:
                if (intent.getAction() == AudioManager.ACTION_HDMI_AUDIO_PLUG) {
                    // A missing extra yields -1, which matches neither case and leaves hdmiState
                    // unchanged.
                    switch (intent.getIntExtra(
                        AudioManager.EXTRA_AUDIO_PLUG_STATE,
                        -1
                    )) {
                        case 0:
                            // The broadcast's 0 and 1 are stored shifted to 1 and 2; any other
                            // plug state leaves hdmiState as it was.
                            AppConstants.hdmiState = 1; // unplugged
                            break;
                
                        case 1:
                            AppConstants.hdmiState = 2; // plugged
                            break;
                    }
                }
    
                break;
        }
    }
    
    public AppBroadcastReceiver(final MainActivity activity) {
        this(0);
    }
}
