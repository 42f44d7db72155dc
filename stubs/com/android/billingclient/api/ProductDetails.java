// Stand-in for Play Billing's ProductDetails: a one-time product id and its formatted price.
package com.android.billingclient.api;

public final class ProductDetails {
    private final String id;
    private final OneTimePurchaseOfferDetails offer;

    ProductDetails(String id, String price) {
        this.id = id;
        // Every product gets a one-time offer here; Play Billing gives null for subscriptions.
        this.offer = new OneTimePurchaseOfferDetails(price);
    }

    public String getProductId() {
        return id;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String price;

        OneTimePurchaseOfferDetails(String price) {
            this.price = price;
        }

        public String getFormattedPrice() {
            return price;
        }
    }
}
