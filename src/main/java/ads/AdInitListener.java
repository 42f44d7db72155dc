/*
 * Bridges the Google Mobile Ads initialization callback to AdManager.load with the formats fixed
 * at construction; whether anything loads is decided by load, which skips premium users, dead
 * activities and an interstitial already held.
 */
package ads;

import com.belromex.intrace.extensions.AdManager;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.List;

/** Google ads are ready: the manager loads the formats. */
public final class AdInitListener implements OnInitializationCompleteListener {
    public final AdManager manager;
    public final List<AdFormat> formats;

    public AdInitListener(AdManager manager, List<AdFormat> formats) {
        this.manager = manager;
        this.formats = formats;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        manager.load(formats);
    }
}
