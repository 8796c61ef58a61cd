/*
 * Holds a reason id and text and serves them two ways: b and c return them in-process, and O3
 * writes one of them into the reply for binder callers.
 */
package adclient;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.sg;

import adclient.b1_2;
import adclient.c1_2;

/**
 * Stub implementation for IMuteThisAdReason
 */
public final class MuteThisAdReasonStub extends sg implements c1_2 {

    /**
     * Both strings are set once in the constructor and may be null, which writeString accepts.
     */
    public final String reasonId;

    public final String reasonText;

    public MuteThisAdReasonStub(String reasonId, String reasonText) {
        super("com.google.android.gms.ads.internal.client.IMuteThisAdReason");
        this.reasonId = reasonId;
        this.reasonText = reasonText;
    }

    public static c1_2 asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IMuteThisAdReason");
        // A binder with no local c1_2 is wrapped in b1_2 with the same descriptor and 0.
        return queryLocalInterface instanceof c1_2 ? (c1_2) queryLocalInterface : new b1_2(iBinder, "com.google.android.gms.ads.internal.client.IMuteThisAdReason", 0);
    }

     @Override // sg
    public final boolean O3(int i, Parcel parcel, Parcel parcel2) {
        // Code 1 replies with reasonId and code 2 with reasonText, each after writeNoException.
        // For example, code 2 on a stub made with ("a", "b") writes "b". Other codes return false.
        if (i != 1) {
            if (i != 2) {
                return false;
            }
            parcel2.writeNoException();
            parcel2.writeString(this.reasonText);
        } else {
            parcel2.writeNoException();
            parcel2.writeString(this.reasonId);
        }
        return true;
    }

     @Override // c1_2
    public final String b() {
        return reasonId;
    }

     @Override // c1_2
    public final String c() {
        return reasonText;
    }

}
