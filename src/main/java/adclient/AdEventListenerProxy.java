/*
 * Implements AdEventListener over rg. Each method hands g0()'s parcel to c1 with a fixed code,
 * adding an n1_2 only for onAdEvent.
 */
package adclient;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.rg;
import com.google.android.gms.internal.ads.tg;

import adclient.n1_2;

/**
 * Proxy for {@link AdEventListener}.
 */
public final class AdEventListenerProxy extends rg implements AdEventListener {

    /**
     * Descriptor and version go to rg unchanged; this class fixes neither of them.
     */
    public AdEventListenerProxy(IBinder iBinder, String descriptor, int version) {
        super(iBinder, descriptor, version);
    }

    /**
     * Code 4 here is onAdImpression, while AdListenerProxy uses 4 for onAdLeftApplication, so
     * codes cannot be copied between the two classes.
     */
    @Override
    public final void onAdImpression() {
        c1(g0(), 4);
    }

    @Override
    public final void onAdLeftApplication() {
        c1(g0(), 5);
    }

    @Override
    public final void onAdClosed() {
        c1(g0(), 3);
    }

    @Override
    public final void onAdEvent(n1_2 info) {
        Parcel parcel = g0();
        tg.c(parcel, info);
        c1(parcel, 1);
    }

    @Override
    public final void onAdOpened() {
        c1(g0(), 2);
    }

}
