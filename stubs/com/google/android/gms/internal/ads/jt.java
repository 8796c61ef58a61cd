// Stand-in for the Google Mobile Ads query info generator (shrunk name jt): I generates for a callback; the ads service is not in this build, so it reports a failure.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class jt {
    public jt(Context context, int format, Object request) {
    }

    public void I(x3.a_2 callback) {
        callback.a("Query info generation is not available in this build");
    }
}
