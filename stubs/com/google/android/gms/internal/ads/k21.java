// Stand-in for the Google Mobile Ads client's provides-not-null check (shrunk name k21).
package com.google.android.gms.internal.ads;

public final class k21 {
    public static Object l(Object value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }
}
