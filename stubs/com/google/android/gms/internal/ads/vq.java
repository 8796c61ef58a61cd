// Stand-in for the Google Mobile Ads client's IAdapterCreator stub (shrunk name vq): P3 is its asInterface; the proxy is this class.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public final class vq extends rg implements xq {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.internal.mediation.client.IAdapterCreator";

    private vq(IBinder binder) {
        super(binder, DESCRIPTOR, 0);
    }

    public static xq P3(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof xq ? (xq) local : new vq(binder);
    }
}
