// Stand-in for AppCompat's activity base: a platform Activity with the few AppCompat calls the app makes.
package androidx.appcompat.app;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import androidx.activity.OnBackPressedDispatcher;

import java.util.ArrayList;
import java.util.HashMap;

public class AppCompatActivity extends Activity {
    private final SavedStateRegistry savedStateRegistry = new SavedStateRegistry();
    private final ArrayList<AppCompatContextListener> contextListeners = new ArrayList<>();
    private final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher();

    public final SavedStateRegistry getSavedStateRegistry() {
        return savedStateRegistry;
    }

    public final void addOnContextAvailableListener(AppCompatContextListener listener) {
        contextListeners.add(listener);
    }

    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return backDispatcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        for (AppCompatContextListener listener : contextListeners) {
            listener.onContextAvailable(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        if (!backDispatcher.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /** The support action bar, or null when the theme has none. */
    public final WindowDecorActionBar getSupportActionBar() {
        // Builds a new wrapper on every call, whereas AppCompat returns the same action bar each
        // time.
        return getActionBar() == null ? null : new WindowDecorActionBar(this, getActionBar());
    }

    /** The fragment manager. */
    public final FragmentManager getSupportFragmentManager() {
        return new FragmentManager();
    }

    /** The AppCompat delegate. */
    public final AppCompatDelegate getDelegate() {
        // A fresh delegate on each call, unlike AppCompat, which keeps one per activity.
        return new AppCompatDelegate();
    }

    public final class FragmentManager {
        public Fragment findFragmentById(int id) {
            return getFragmentManager().findFragmentById(id);
        }
    }

    public final class AppCompatDelegate {
        /** Rebuilds the options menu. */
        public void invalidateOptionsMenu() {
            AppCompatActivity.this.invalidateOptionsMenu();
        }
    }

    public static final class SavedStateRegistry {
        public final HashMap<String, Object> providers = new HashMap<>();

        /** Registers a saved-state provider under its key. */
        public void registerSavedStateProvider(String key, Object provider) {
            // A repeated key replaces the old provider here; AndroidX's registry throws
            // IllegalArgumentException instead.
            providers.put(key, provider);
        }
    }
}
