/*
 * Holds a major, a minor and a name, and writes them as fields 1, 2 and 3 between matching z and B
 * calls.
 */
package adclient;

import android.os.Parcel;
import android.os.Parcelable;

import adclient.z0_2;

/**
 * A parcelable holding a version with major and minor numbers and a name.
 */
public final class VersionParcelable extends h4.a_2 {

    public static final Parcelable.Creator<VersionParcelable> CREATOR = new z0_2(3);

    public final int major;

    public final int minor;

    public final String name;

    /**
     * Parameters come name first, while the fields are written major, minor, name. Swapping the
     * two ints still compiles without error.
     */
    public VersionParcelable(String name, int major, int minor) {
        this.major = major;
        this.minor = minor;
        this.name = name;
    }

    @Override // h4.a_2
    public final void writeToParcel(Parcel parcel, int i) {
        int z = x5.b_2.z(parcel, 20293);
        x5.b_2.y(parcel, 1, 4);
        parcel.writeInt(major);
        x5.b_2.y(parcel, 2, 4);
        parcel.writeInt(minor);
        x5.b_2.s(parcel, 3, name);
        x5.b_2.B(parcel, z);
    }
}
