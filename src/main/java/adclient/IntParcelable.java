/*
 * Holds one int and writes it as field 2; its Parcelable.Creator is z0_2(1).
 */
package adclient;

import android.os.Parcel;
import android.os.Parcelable;

import adclient.z0_2;

/**
 * A parcelable holding an integer.
 */
public final class IntParcelable extends h4.a_2 {

    public static final Parcelable.Creator<IntParcelable> CREATOR = new z0_2(1);

    public final int value;

    public IntParcelable(int i) {
        value = i;
    }

    @Override // h4.a_2
    public final void writeToParcel(Parcel parcel, int i) {
        // The value returned by z is handed back to B after the field is written, so the two calls
        // must bracket every field write.
        int z = x5.b_2.z(parcel, 20293);
        x5.b_2.y(parcel, 2, 4);
        parcel.writeInt(value);
        x5.b_2.B(parcel, z);
    }
}
