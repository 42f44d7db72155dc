/*
 * Each run does one job picked by mode, pulling the activity it needs out of owner; mode 16 reads
 * a static helper instead. The ad job hands the screen from the progress dialog to
 * AdManager.showInterstitial, the premium job keeps the VIP menu item in step with
 * PremiumActivity.hasPremiumAccess, and the price job fills ProductStore from an asynchronous
 * billing query.
 */
package app.ui.handlers;

import android.app.Dialog;

import app.ipinfo.AddressUtils;

import billing.BillingHelper;
import billing.ProductStore;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.belromex.intrace.extensions.AdManager;
import com.belromex.intrace.ui.MainActivity;
import com.belromex.intrace.ui.PremiumActivity;

import java.util.Arrays;

import settings.AppConstants;

/**
 * Runnables by case: 11 ad progress done, show the interstitial; 12 main screen premium state;
 * 16 product prices into ProductStore; 17 rate screen shown.
 */
public final class DeferredTask implements Runnable {
    /**
     * Its type must fit the mode: AdDialogListener for 11, MainActivityTask for 12,
     * RateActivityTask for the default case; a mismatch throws ClassCastException in run.
     */
    public final Object owner;
    public final int mode;

    public DeferredTask(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 11: {
                AdManager manager = ((AdDialogListener) owner).activity.adManager;
                if (manager == null) {
                    return;
                }
                Dialog progress = manager.progressDialog;
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                // Cleared even when the dialog was already hidden, so no stale dialog stays on the
                // manager when the ad shows.
                manager.progressDialog = null;
                manager.showInterstitial();
                break;
            }
            case 12: {
                MainActivity activity = ((MainActivityTask) owner).activity;
                if (activity.vipMenuItem != null) {
                    activity.vipMenuItem.setVisible(!PremiumActivity.hasPremiumAccess());
                    activity.getDelegate().invalidateOptionsMenu();
                }
                break;
            }
            case 16: {
                BillingHelper helper = PremiumActivity.billingHelper;
                BillingClient client = helper == null ? null : helper.billingClient;
                // Without a helper or a ready client nothing is queried and the cached products
                // stay as they are.
                if (client == null || !client.isReady()) {
                    return;
                }
                client.queryProductDetailsAsync(
                        Arrays.asList(AppConstants.homeProductId, AppConstants.enterpriseProductId),
                        (result, list) -> {
                            // Code 0 is OK; each returned product replaces any earlier entry under
                            // its id, and a failed query leaves the cache untouched.
                            if (result.getResponseCode() == 0) {
                                for (ProductDetails details : list) {
                                    ProductStore.products.put(details.getProductId(), details);
                                }
                            }
                        });
                break;
            }
            default: {
                if (!((RateActivityTask) owner).activity.fromOnboarding) {
                    AddressUtils.logEvent("app_rate_show");
                }
                break;
            }
        }
    }
}
