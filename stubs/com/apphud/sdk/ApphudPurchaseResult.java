// Stand-in for Apphud's purchase result: only its error.
package com.apphud.sdk;

public final class ApphudPurchaseResult {
    private final ApphudError error;

    public ApphudPurchaseResult(ApphudError error) {
        this.error = error;
    }

    public ApphudError getError() {
        return error;
    }
}
