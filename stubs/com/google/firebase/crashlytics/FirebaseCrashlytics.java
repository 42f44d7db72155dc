// Stand-in for Firebase Crashlytics: keeps custom keys in memory.
package com.google.firebase.crashlytics;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseCrashlytics {
    public final Map<String, String> keys = new HashMap<>();

    public void setCustomKey(String key, String value) {
        keys.put(key, value);
    }
}
