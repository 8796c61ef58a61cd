/*
 * Immutable code-and-label pair that can be written to an Android Parcel, with a static CREATOR
 * for reading it back. The label is written first and the code second, between a start call and a
 * closing call on the same returned position.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import x5.b_2;

public final class LabelParcel extends h4.a_2 {
    public static final Parcelable.Creator<LabelParcel> CREATOR = new adclient.z0_2(0);
    public final String label;
    public final int code;

    public LabelParcel(int code, String label) {
        this.label = label;
        this.code = code;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = b_2.z(parcel, 20293);
        b_2.s(parcel, 1, this.label);
        b_2.y(parcel, 2, 4);
        // The int goes straight onto the parcel right after the preceding call with arguments 2
        // and 4, so these two lines must stay together and in this order.
        parcel.writeInt(this.code);
        b_2.B(parcel, start);
    }
}
