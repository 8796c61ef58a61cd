// Stand-in for the Google Mobile Ads client's ad error parcel (shrunk name n1_2): a code and a message.
package adclient;

import android.os.Parcel;
import android.os.Parcelable;

public final class n1_2 extends h4.a_2 {
    public static final Parcelable.Creator<n1_2> CREATOR = new z0_2(2);
    public final int code;
    public final String message;

    public n1_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = x5.b_2.z(parcel, 20293);
        x5.b_2.y(parcel, 1, 4);
        parcel.writeInt(code);
        x5.b_2.s(parcel, 2, message);
        x5.b_2.B(parcel, start);
    }
}
