package strings;

/** String joins and lookup mode names. */
public final class Strings {
    private static final String[] MODES = {"ip-api", "ip-api", "geoiplookup", "ipwhois", "ipinfo",
        "freeipapi", "ipapi", "ipify", "ident"};

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    /** The name of a lookup mode (1..9), "null" for any other value. */
    public static String modeName(int mode) {
        return mode >= 1 && mode <= MODES.length ? MODES[mode - 1] : "null";
    }
}
