// Stand-in for Play Billing's BillingClient: connects at once and answers product details from a small catalogue.
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
    private boolean ready;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        public BillingClient build() {
            return new BillingClient();
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        // Ready at once, with code 0, on the calling thread; Play Billing binds its service and
        // reports later.
        ready = true;
        listener.onBillingSetupFinished(new BillingResult(0));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(List<String> productIds, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        // Fixed prices for two ids; any other id is dropped.
        for (String id : productIds) {
            if (id.equals(settings.AppConstants.homeProductId)) {
                found.add(new ProductDetails(id, "$2.99"));
            } else if (id.equals(settings.AppConstants.enterpriseProductId)) {
                found.add(new ProductDetails(id, "$9.99"));
            }
        }
        listener.onProductDetailsResponse(new BillingResult(0), found);
    }
}
