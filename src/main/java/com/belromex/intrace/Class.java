package com.belromex.intrace;

/**
 * Which store this build is for: this is the Google Play build.
 */
public final class Class {
    // The RuStore build
    public static boolean a() {
        return false;
    }

    // The Google Play build
    public static boolean b() {
        return true;
    }
}
