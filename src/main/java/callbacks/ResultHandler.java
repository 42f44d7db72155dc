package callbacks;

import settings.Prefs;

/**
 * Keeps the last billing start result: 1 connected, 2 store not in this build, 3 store app
 * missing, 4 setup failed, 5 disconnected.
 */
public final class ResultHandler {
    public final Prefs prefs;
    public final int mode;

    public ResultHandler(Prefs prefs, int mode) {
        this.prefs = prefs;
        this.mode = mode;
    }

    public void onResult(int result) {
        Prefs.putInt(result, "billing_state");
    }
}
