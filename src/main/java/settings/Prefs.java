/*
 * Wraps the app's default-named preferences file, the package name plus "_preferences", in one
 * lazily built shared instance. The static helpers go through that instance. Reads default to
 * false or to the int passed in, and writes use asynchronous apply().
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.belromex.autodafe.AutodafeBridge;

/**
 * The app's preference store. One shared instance backs the static getters and setters.
 */
public final class Prefs {
    private static Prefs instance;
    public final SharedPreferences store;
    public final Context context;
    public final int mode;

    public Prefs(Context context, int mode) {
        this.context = context;
        this.store = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        this.mode = mode;
    }

    public static synchronized Prefs getInstance() {
        // Compared by reference. When AutodafeBridge.instance() returns a different context, the
        // cached instance is replaced, always with mode 0.
        if (instance == null || instance.context != AutodafeBridge.instance()) {
            instance = new Prefs(AutodafeBridge.instance(), 0);
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return getInstance().store;
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    /**
     * The default comes first and the key second, the reverse of SharedPreferences.getInt.
     */
    public static int getInt(int defValue, String key) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(int value, String key) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void setFlag(String key) {
        prefs().edit().putBoolean(key, true).apply();
    }
}
