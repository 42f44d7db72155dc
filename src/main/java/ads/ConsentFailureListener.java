/*
 * Logs a failed consent information update, with its message, as a warning; this path loads no
 * ads.
 */
package ads;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        Log.w("AdManager", "Consent update failed: " + error.getMessage());
    }
}
