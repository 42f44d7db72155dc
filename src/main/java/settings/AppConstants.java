package settings;

/**
 * The app's constants.
 */
public final class AppConstants {
    /** Product id of the home premium. */
    public static String homeProductId = "intrace_premium_home";
    /** Product id of the enterprise premium. */
    public static String enterpriseProductId = "intrace_premium_enterprise";
    /** Ask before the paywall closes. */
    public static boolean confirmOnClose = true;
    /** Lowest rating that goes to the in-app review. */
    public static float minReviewRating = 4.0f;
    /** HDMI audio state: 0 unknown, 1 unplugged, 2 plugged. */
    public static int hdmiState = 0;
}
