/*
 * Serves LiteSdkInfo on the binder side: asInterface picks a local object or a proxy, and O3 maps
 * codes to the two abstract queries.
 */
package adclient;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.sg;
import com.google.android.gms.internal.ads.tg;
import com.google.android.gms.internal.ads.xq;

/**
 * Stub for {@link LiteSdkInfo}.
 */
public abstract class LiteSdkInfoStub extends sg implements LiteSdkInfo {

    public static LiteSdkInfo asInterface(IBinder iBinder) {
        // A null binder yields null, not a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
        // queryLocalInterface returns the local object when it lives in this process; otherwise a
        // LiteSdkInfoProxy is built with the same descriptor and 0.
        return queryLocalInterface instanceof LiteSdkInfo ? (LiteSdkInfo) queryLocalInterface : new LiteSdkInfoProxy(iBinder, "com.google.android.gms.ads.internal.client.ILiteSdkInfo", 0);
    }

    public LiteSdkInfoStub(String descriptor) {
        super(descriptor);
    }

     @Override // sg
    public final boolean O3(int i, Parcel parcel, Parcel parcel2) {
        if (i != 1) {
            if (i != 2) {
                return false;
            }
            xq adapterCreator = getAdapterCreator();
            // writeNoException comes before the result in both branches. Code 1 writes through
            // tg.d and code 2 through tg.e; other codes return false with nothing written.
            parcel2.writeNoException();
            tg.e(parcel2, adapterCreator);
        } else {
            VersionParcelable liteSdkVersion = getLiteSdkVersion();
            parcel2.writeNoException();
            tg.d(parcel2, liteSdkVersion);
        }
        return true;
    }

}
