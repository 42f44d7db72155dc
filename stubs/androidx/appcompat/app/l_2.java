// Stand-in for AppCompat's activity base: a platform Activity with the few AppCompat calls the app makes.
package androidx.appcompat.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import androidx.activity.OnBackPressedDispatcher;

import java.util.ArrayList;
import java.util.HashMap;

public class l_2 extends Activity {
    private final SavedStateRegistry savedStateRegistry = new SavedStateRegistry();
    private final ArrayList<k_2> contextListeners = new ArrayList<>();
    private final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher();

    public final SavedStateRegistry getSavedStateRegistry() {
        return savedStateRegistry;
    }

    public final void addOnContextAvailableListener(k_2 listener) {
        contextListeners.add(listener);
    }

    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return backDispatcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        for (k_2 listener : contextListeners) {
            listener.a(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        if (!backDispatcher.b()) {
            super.onBackPressed();
        }
    }

    /** The support action bar, or null when the theme has none. */
    public final r0_2 i() {
        return getActionBar() == null ? null : new r0_2(this, getActionBar());
    }

    /** The fragment manager. */
    public final Fragments f() {
        return new Fragments();
    }

    /** The AppCompat delegate. */
    public final Delegate h() {
        return new Delegate();
    }

    public final class Fragments {
        public Fragment A(int id) {
            return getFragmentManager().findFragmentById(id);
        }
    }

    public final class Delegate {
        /** Rebuilds the options menu. */
        public void a() {
            invalidateOptionsMenu();
        }
    }

    public static final class SavedStateRegistry {
        public final HashMap<String, Object> providers = new HashMap<>();

        /** Registers a saved-state provider under its key. */
        public void c(String key, Object provider) {
            providers.put(key, provider);
        }
    }
}
