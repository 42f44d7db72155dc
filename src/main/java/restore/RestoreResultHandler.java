/*
 * Holds the paywall activity and passes each restore outcome, the success flag and error message,
 * to PremiumActivity's static handler.
 */
package restore;

import com.belromex.intrace.ui.PremiumActivity;

public final class RestoreResultHandler {
    public final PremiumActivity activity;

    public RestoreResultHandler(PremiumActivity activity) {
        this.activity = activity;
    }

    public void onRestoreResult(boolean success, String errorMessage) {
        PremiumActivity.handleRestoreResult(activity, success, errorMessage);
    }
}
