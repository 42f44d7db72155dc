/*
 * Receives a purchase outcome for one SKU on PremiumActivity. Error code 7 takes its own path: it
 * logs "app_restore_owned", sets the "def_oo" flag, shows a thank-you toast and finishes the
 * activity. Any other code, or null, passes the status on to PremiumActivity.handlePurchaseResult.
 */
package app.ui.handlers;

import com.belromex.intrace.R;
import com.belromex.intrace.ui.PremiumActivity;

import app.ipinfo.AddressUtils;
import settings.Prefs;

public final class PurchaseResultHandler {
    public void onPurchaseResult(final String status,final Integer errorCode) {
        // Null is tested first, so the Integer is never unboxed when no code was given.
        if (null != errorCode && errorCode == 7) {
            AddressUtils.logEvent("app_restore_owned");
            Prefs.setFlag("def_oo");
            AddressUtils.showToast(
                activity.getString(R.string.app_thanks)
            );
            activity.finish();
        }
        else {
            // The second argument passed from this handler is always false.
            final boolean _skip = false;
            PremiumActivity.handlePurchaseResult(
                activity, _skip,
                sku,
                status
            );
        }
    }
    
    public PurchaseResultHandler(final PremiumActivity a, final String s) {
        activity = a;
        sku = s;
    }
    
    public final PremiumActivity activity;
    public final String sku;
}
