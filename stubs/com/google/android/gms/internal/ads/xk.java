// Stand-in for the Google Mobile Ads flag registry (shrunk name xk): a(context) loads the flags (none to load here), tc the background query info flag.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class xk {
    public static final tk tc = new tk(false);

    public static void a(Context context) {
    }
}
