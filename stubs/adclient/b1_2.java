// Stand-in for the Google Mobile Ads client's IMuteThisAdReason proxy (shrunk name b1_2): code 1 reads the id, code 2 the text.
package adclient;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.rg;

public final class b1_2 extends rg implements c1_2 {
    public b1_2(IBinder binder, String descriptor, int kind) {
        super(binder, descriptor, kind);
    }

    @Override
    public String b() {
        return read(1);
    }

    @Override
    public String c() {
        return read(2);
    }

    private String read(int code) {
        Parcel reply = v0(g0(), code);
        String value = reply.readString();
        reply.recycle();
        return value;
    }
}
