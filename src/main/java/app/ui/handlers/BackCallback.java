package app.ui.handlers;

import androidx.activity.OnBackPressedCallback;

/**
 * Takes Back on the paywall (mode 2) and rate (mode 3) screens, so Back does not leave them.
 */
public final class BackCallback extends OnBackPressedCallback {
    public final int mode;

    public BackCallback(boolean enabled, int mode) {
        super(enabled);
        this.mode = mode;
    }

    @Override
    public void handleOnBackPressed() {
        // Back is swallowed: these screens close only through their own buttons.
    }
}
