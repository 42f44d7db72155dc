package androidx.core.widget;

import android.app.Dialog;

import app.ipinfo.AddressUtils;
import app.ui.handlers.AdDialogListener;
import app.ui.handlers.MainActivityTask;
import app.ui.handlers.RateActivityTask;

import billing.BillingHelper;
import billing.ProductStore;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.belromex.intrace.extensions.AdManager;
import com.belromex.intrace.ui.MainActivity;
import com.belromex.intrace.ui.PremiumActivity;

import java.util.Arrays;

/**
 * Runnables by case: 11 ad progress done, show the interstitial; 12 main screen premium state;
 * 16 product prices into ProductStore; 17 rate screen shown.
 */
public final class b_2 implements Runnable {
    public final Object a;
    public final int b;

    public b_2(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        switch (b) {
            case 11: {
                AdManager manager = ((AdDialogListener) a).activity.adManager;
                if (manager == null) {
                    return;
                }
                Dialog progress = manager.progressDialog;
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                manager.progressDialog = null;
                manager.showInterstitial();
                break;
            }
            case 12: {
                MainActivity activity = ((MainActivityTask) a).activity;
                if (activity.vipMenuItem != null) {
                    activity.vipMenuItem.setVisible(!PremiumActivity.hasPremiumAccess());
                    activity.h().a();
                }
                break;
            }
            case 16: {
                BillingHelper helper = PremiumActivity.billingHelper;
                BillingClient client = helper == null ? null : helper.billingClient;
                if (client == null || !client.isReady()) {
                    return;
                }
                client.queryProductDetailsAsync(
                        Arrays.asList(androidx.appcompat.app.a_2.g, androidx.appcompat.app.a_2.h_2),
                        (result, list) -> {
                            if (result.getResponseCode() == 0) {
                                for (ProductDetails details : list) {
                                    ProductStore.products.put(details.getProductId(), details);
                                }
                            }
                        });
                break;
            }
            default: {
                if (!((RateActivityTask) a).activity.fromOnboarding) {
                    AddressUtils.logEvent("app_rate_show");
                }
                break;
            }
        }
    }
}
