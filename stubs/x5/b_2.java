// Stand-in for Play services' SafeParcelWriter (shrunk name x5.b_2).
package x5;

import android.os.Parcel;

public final class b_2 {
    /** Begins an object or variable-size field: header with a size to fill in; returns where its data starts. */
    public static int z(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Field header: id and size. */
    public static void y(Parcel parcel, int id, int size) {
        if (size < 0xFFFF) {
            parcel.writeInt(size << 16 | id);
        } else {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        }
    }

    /** A string field; a null string is left out. */
    public static void s(Parcel parcel, int id, String value) {
        if (value != null) {
            int start = z(parcel, id);
            parcel.writeString(value);
            B(parcel, start);
        }
    }

    /** Ends what z began by writing its size. */
    public static void B(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
