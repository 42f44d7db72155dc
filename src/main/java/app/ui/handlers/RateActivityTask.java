/*
 * Runnable for RateActivity with two modes. Mode 0 posts DeferredTask 17 to the activity's UI
 * thread when com.belromex.intrace.Class.b() or a() returns true, and otherwise calls
 * AutodafeBridge.debug(); every other mode closes the activity through AddressUtils.closeActivity.
 */
package app.ui.handlers;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.intrace.ui.RateActivity;

import app.ipinfo.AddressUtils;

public final class RateActivityTask implements Runnable {
    @Override
    public void run() {
        switch (this.mode) {
            // Listed before case 0, but it only catches modes other than 0.
            default:
                AddressUtils.closeActivity(this.activity);
                break;
            
            case 0:
                if (com.belromex.intrace.Class.b() || com.belromex.intrace.Class.a()) {
                    Runnable runnable = new DeferredTask(
                        this,
                        17
                    );
                    TaskExecutor.runOnUiThread(
                        this.activity,
                        runnable
                    );
                }
                else {
                    AutodafeBridge.debug();
                }
    
                break;
        }
        
    }
    
    public RateActivityTask(final RateActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    
    public final int mode;
    public final RateActivity activity;
}
