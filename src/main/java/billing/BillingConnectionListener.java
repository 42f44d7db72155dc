/*
 * Reports how a billing connection attempt ended to the ResultHandler, which stores it under
 * "billing_state", and clears the helper's connecting flag in both outcomes.
 */
package billing;

import callbacks.ResultHandler;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * Ends a connection attempt: result 1 when connected, 4 when setup failed, 5 when disconnected.
 */
public final class BillingConnectionListener implements BillingClientStateListener {
    public final BillingHelper helper;
    public final ResultHandler handler;

    public BillingConnectionListener(BillingHelper helper, ResultHandler handler) {
        this.helper = helper;
        this.handler = handler;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // Cleared first so a new connection attempt may start whether setup worked or not.
        helper.connecting = false;
        // Only code 0 (OK) counts as connected; code 3, for example, stores 4.
        handler.onResult(result.getResponseCode() == 0 ? 1 : 4);
    }

    @Override
    public void onBillingServiceDisconnected() {
        helper.connecting = false;
        handler.onResult(5);
    }
}
