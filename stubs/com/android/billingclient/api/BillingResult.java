// Stand-in for Play Billing's BillingResult: a response code (0 = OK).
package com.android.billingclient.api;

public final class BillingResult {
    private final int code;

    BillingResult(int code) {
        this.code = code;
    }

    public int getResponseCode() {
        return code;
    }
}
