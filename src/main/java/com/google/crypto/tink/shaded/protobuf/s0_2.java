package com.google.crypto.tink.shaded.protobuf;

/** The app's own R8 helper (despite the package): string joins and lookup mode names. */
public final class s0_2 {
    private static final String[] MODES = {"ip-api", "ip-api", "geoiplookup", "ipwhois", "ipinfo",
        "freeipapi", "ipapi", "ipify", "ident"};

    public static String v(String a, String b, String c) {
        return a + b + c;
    }

    public static String l(String a, String b) {
        return a + b;
    }

    /** The name of a lookup mode (1..9), "null" for any other value. */
    public static String w(int mode) {
        return mode >= 1 && mode <= MODES.length ? MODES[mode - 1] : "null";
    }
}
