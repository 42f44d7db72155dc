package analytics;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.intrace.ui.PremiumActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import settings.Prefs;

/**
 * Firebase Analytics events, kept until a screen closes and flushes them, and flags set with
 * Prefs.setFlag.
 */
public final class Analytics {
    static final List<String> pending = new ArrayList<>();

    public static synchronized void logEvent(String name) {
        pending.add(name);
    }

    public static synchronized void flush() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(AutodafeBridge.instance());
        for (String name : pending) {
            analytics.logEvent(name, null);
        }
        pending.clear();
    }

    public static boolean isFlagEnabled(String key) {
        return Prefs.getBoolean(key);
    }

    /** Hands the premium state to Firebase Analytics as a user property. */
    public static void refreshFlags() {
        FirebaseAnalytics.getInstance(AutodafeBridge.instance())
                .setUserProperty("premium", String.valueOf(PremiumActivity.hasPremiumAccess()));
    }
}
