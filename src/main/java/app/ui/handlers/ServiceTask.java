package app.ui.handlers;

import analytics.Analytics;

import com.apphud.sdk.Apphud;
import com.belromex.autodafe.AutodafeBridge;

import store.StoreUtils;

/**
 * Background runnables by case: 1 refresh analytics flags; 3 start Apphud; 5 and 6 flush analytics.
 */
public final class ServiceTask implements Runnable {
    public static final String APPHUD_KEY = "YOUR_APPHUD_API_KEY";
    public final int mode;

    public ServiceTask(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 1:
                Analytics.refreshFlags();
                break;
            case 3:
                // Purchases go through Apphud only where its store is in this build
                if (StoreUtils.getStoreStatus(3) != 1) {
                    Apphud.INSTANCE.start(AutodafeBridge.instance(), APPHUD_KEY);
                }
                break;
            default:
                Analytics.flush();
                break;
        }
    }
}
