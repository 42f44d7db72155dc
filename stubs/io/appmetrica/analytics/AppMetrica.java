// Stand-in for AppMetrica: keeps reported event names in memory.
package io.appmetrica.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppMetrica {
    public static final List<String> events = new CopyOnWriteArrayList<>();
    public static AppMetricaConfig config;

    public static void activate(Context context, AppMetricaConfig cfg) {
        config = cfg;
    }

    public static void reportEvent(String name) {
        events.add(name);
    }

    /**
     * The attributes are dropped; only the name is kept.
     */
    public static void reportEvent(String name, Map<String, Object> attributes) {
        events.add(name);
    }

    /**
     * Does nothing here.
     */
    public static void resumeSession(Activity activity) {
    }
}
