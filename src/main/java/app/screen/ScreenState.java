package app.screen;

/**
 * Whether the screen is off and whether the app is hidden, as the screen receiver reports it.
 */
public final class ScreenState {
    public static final ScreenState instance = new ScreenState();
    public boolean screenOff;
    public boolean hidden;
    public boolean active = true;

    public synchronized void onStateChanged(boolean screenOff, boolean hidden) {
        this.active = !screenOff && !hidden;
    }
}
