package androidx.appcompat.app;

/**
 * The app's constants.
 */
public final class a_2 {
    /** Product id of the home premium. */
    public static String g = "intrace_premium_home";
    /** Product id of the enterprise premium. */
    public static String h_2 = "intrace_premium_enterprise";
    /** Ask before the paywall closes. */
    public static boolean j = true;
    /** Lowest rating that goes to the in-app review. */
    public static float f = 4.0f;
    /** HDMI audio state: 0 unknown, 1 unplugged, 2 plugged. */
    public static int l = 0;
}
