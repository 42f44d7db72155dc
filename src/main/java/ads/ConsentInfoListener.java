/*
 * Loads the interstitial after a successful consent update, but only when the manager's consent
 * object is set and canRequestAds allows it; AdManager.load still applies its own premium and
 * activity checks.
 */
package ads;

import com.belromex.intrace.extensions.AdManager;
import com.google.android.ump.ConsentInformation;

import java.util.Collections;

/** Consent is up to date: ads are loaded when it allows them. */
public final class ConsentInfoListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final AdManager manager;

    public ConsentInfoListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        ConsentInformation info = manager.consentInformation;
        if (info != null && info.canRequestAds()) {
            manager.load(Collections.singletonList(AdFormat.INTERSTITIAL));
        }
    }
}
