package purchase;

import app.ui.handlers.PurchaseResultHandler;

import com.apphud.sdk.ApphudError;
import com.apphud.sdk.ApphudPurchaseResult;
import com.belromex.intrace.ui.PremiumActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Apphud's purchase callback: bought when Apphud reports no error, else the error's message and
 * billing code go to the result handler.
 */
public final class PurchaseCallback implements Function1<ApphudPurchaseResult, Unit> {
    public final PurchaseResultHandler resultHandler;
    public final int mode;

    public PurchaseCallback(PurchaseResultHandler resultHandler, int mode) {
        this.resultHandler = resultHandler;
        this.mode = mode;
    }

    @Override
    public Unit invoke(ApphudPurchaseResult result) {
        ApphudError error = result.getError();
        if (error == null) {
            PremiumActivity.handlePurchaseResult(resultHandler.activity, true, resultHandler.sku, null);
        } else {
            resultHandler.onPurchaseResult(error.getMessage(), error.getErrorCode());
        }
        return Unit.INSTANCE;
    }
}
