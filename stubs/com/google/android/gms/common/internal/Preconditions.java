// Stand-in for Play services' Preconditions.
package com.google.android.gms.common.internal;

public final class Preconditions {
    public static <T> T checkNotNull(T o) {
        if (o == null) throw new NullPointerException("null reference");
        return o;
    }
}
