// Stand-in for FirebaseApp: one app per process holding its components (z5.a_2, d6.a_2, FirebaseCrashlytics).
package com.google.firebase;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private FirebaseApp(Context context) {
        this.context = context;
        components.put(z5.a_2.class, new z5.a_2(this));
        components.put(d6.a_2.class, new d6.a_2());
        components.put(FirebaseCrashlytics.class, new FirebaseCrashlytics());
    }

    /**
     * Unlike Firebase, which returns null when no options are found in resources, this always
     * builds the app with the three fixed components.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        }
        return instance;
    }

    public Object get(Class<?> type) {
        return components.get(type);
    }

    public Context getApplicationContext() {
        return context;
    }
}
