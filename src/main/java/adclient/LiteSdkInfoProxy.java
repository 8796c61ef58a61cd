/*
 * Sends LiteSdkInfo queries over rg with v0, using codes 1 and 2 as LiteSdkInfoStub.O3 does, and
 * reads each result from the returned parcel.
 */
package adclient;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.rg;
import com.google.android.gms.internal.ads.tg;
import com.google.android.gms.internal.ads.vq;
import com.google.android.gms.internal.ads.xq;

/**
 * Proxy for {@link LiteSdkInfo}.
 */
public final class LiteSdkInfoProxy extends rg implements LiteSdkInfo {

    public LiteSdkInfoProxy(IBinder iBinder, String descriptor, int i) {
        super(iBinder, descriptor, i);
    }

     @Override // LiteSdkInfo
    public final xq getAdapterCreator() {
        // The strong binder must be read and converted by vq.P3 before recycle, since the parcel
        // cannot be used after that.
        Parcel parcel = v0(g0(), 2);
        xq adapterCreator = vq.P3(parcel.readStrongBinder());
        parcel.recycle();
        return adapterCreator;
    }

     @Override // LiteSdkInfo
    public final VersionParcelable getLiteSdkVersion() {
        Parcel parcel = v0(g0(), 1);
        // tg.b is given VersionParcelable.CREATOR, pairing with the stub's tg.d write.
        VersionParcelable versionParcelable = (VersionParcelable) tg.b(parcel, VersionParcelable.CREATOR);
        parcel.recycle();
        return versionParcelable;
    }

}
