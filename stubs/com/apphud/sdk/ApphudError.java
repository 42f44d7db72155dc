// Stand-in for Apphud's error: a message and a billing response code.
package com.apphud.sdk;

public final class ApphudError extends Exception {
    private final Integer errorCode;

    public ApphudError(String message, Integer errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public Integer getErrorCode() {
        return errorCode;
    }
}
