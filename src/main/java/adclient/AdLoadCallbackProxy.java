/*
 * Sends z_2 calls over rg: x uses code 1, and m0 uses code 2 with its n1_2. These are the same
 * codes AdLoadCallbackStub.O3 checks.
 */
package adclient;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.rg;
import com.google.android.gms.internal.ads.tg;

import adclient.n1_2;
import adclient.z_2;

/**
 * Proxy for IAdLoadCallback.
 */
public final class AdLoadCallbackProxy extends rg implements z_2 {

    /**
     * Unlike in the stub, the descriptor here comes from the caller.
     */
    public AdLoadCallbackProxy(IBinder iBinder, String descriptor, int i) {
        super(iBinder, descriptor, i);
    }

     @Override // z_2
    public final void m0(n1_2 info) {
        Parcel parcel = g0();
        tg.c(parcel, info);
        c1(parcel, 2);
    }

     @Override // z_2
    public final void x() {
        c1(g0(), 1);
    }

}
