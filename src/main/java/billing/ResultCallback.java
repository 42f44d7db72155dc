/*
 * Turns Apphud's restore result into one call on the RestoreResultHandler: success with a null
 * message when the error is null, otherwise failure with the error's message.
 */
package billing;

import com.apphud.sdk.ApphudError;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import restore.RestoreResultHandler;

/**
 * Apphud's restore callback: success when Apphud reports no error.
 */
public final class ResultCallback implements Function3<List<?>, List<?>, ApphudError, Unit> {
    public final RestoreResultHandler handler;
    public final int mode;

    public ResultCallback(RestoreResultHandler handler, int mode) {
        this.handler = handler;
        this.mode = mode;
    }

    @Override
    public Unit invoke(List<?> subscriptions, List<?> purchases, ApphudError error) {
        // The subscription and purchase lists are not read; only the error decides the outcome.
        handler.onRestoreResult(error == null, error == null ? null : error.getMessage());
        return Unit.INSTANCE;
    }
}
