// Stand-in for Apphud's SDK: unpaid; a purchase ends not bought, a restore finds nothing, unless a test's own call sets otherwise.
package com.apphud.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class Apphud {
    public static final Apphud INSTANCE = new Apphud();
    // Set only by tests: premium access, and the billing code a purchase ends with (1 = user cancelled)
    public boolean premium;
    public int purchaseCode = 1;
    public String apiKey;

    public void start(Context context, String apiKey) {
        this.apiKey = apiKey;
    }

    public boolean hasPremiumAccess() {
        return premium;
    }

    public void restorePurchases(Function3<List<?>, List<?>, ApphudError, Unit> callback) {
        callback.invoke(Collections.emptyList(), Collections.emptyList(), null);
    }

    public void purchase(Activity activity, String productId, String offerIdToken, String oldToken,
            Integer replacementMode, boolean consumable, Function1<ApphudPurchaseResult, Unit> callback) {
        callback.invoke(new ApphudPurchaseResult(new ApphudError("Purchase not completed", purchaseCode)));
    }
}
