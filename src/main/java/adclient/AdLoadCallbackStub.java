/*
 * Receives IAdLoadCallback codes in O3 and calls the z_2 methods that subclasses supply.
 */
package adclient;

import android.os.Parcel;

import com.google.android.gms.internal.ads.sg;
import com.google.android.gms.internal.ads.tg;

import adclient.n1_2;
import adclient.z_2;

/**
 * Stub for IAdLoadCallback.
 */
public abstract class AdLoadCallbackStub extends sg implements z_2 {

    public AdLoadCallbackStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoadCallback");
    }

     @Override // sg
    public final boolean O3(int i, Parcel parcel, Parcel parcel2) {
        // Code 1 calls x with nothing read. Code 2 reads an n1_2 through n1_2.CREATOR and passes
        // it to m0. Any other code returns false without writing parcel2.
        if (i == 1) {
            x();
        } else {
            if (i != 2) {
                return false;
            }
            n1_2 info = (n1_2) tg.b(parcel, n1_2.CREATOR);
            tg.f(parcel);
            m0(info);
        }
        parcel2.writeNoException();
        return true;
    }

}
