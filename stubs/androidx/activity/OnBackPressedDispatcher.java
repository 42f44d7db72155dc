// Stand-in for AndroidX's OnBackPressedDispatcher: the last enabled callback takes Back.
package androidx.activity;

import java.util.ArrayList;

public final class OnBackPressedDispatcher {
    private final ArrayList<OnBackPressedCallback> callbacks = new ArrayList<>();

    /** Adds a callback for the owner. */
    public void addCallback(Object owner, OnBackPressedCallback callback) {
        callbacks.add(callback);
    }

    /** Hands Back to the last enabled callback; false when none takes it. */
    public boolean onBackPressed() {
        for (int n = callbacks.size() - 1; n >= 0; n--) {
            if (callbacks.get(n).enabled) {
                callbacks.get(n).handleOnBackPressed();
                return true;
            }
        }
        return false;
    }
}
