// Stand-in for a Google Mobile Ads flag group (shrunk name xl): h the background loading flag.
package com.google.android.gms.internal.ads;

public final class xl {
    public static final tk h = new tk(false);
}
