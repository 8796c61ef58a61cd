// Stand-in for the shrunk safe-parcel creator (adclient.z0_2): reads back what x5.b_2 wrote.
package adclient;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.LabelParcel;

public final class z0_2 implements Parcelable.Creator {
    /** 0 LabelParcel, 1 IntParcelable, 2 n1_2, 3 VersionParcelable. */
    private final int kind;

    public z0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int header = parcel.readInt();
        // A bad header throws BadParcelableException here, where the Play services
        // SafeParcelReader throws its own ParseException; int fields are also read at any nonzero
        // size, while that reader demands size 4.
        if ((header & 0xFFFF) != 20293) {
            throw new BadParcelableException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        int end = start + size;
        if (end < start || end > parcel.dataSize()) {
            throw new BadParcelableException("Size read is invalid start=" + start + " end=" + end);
        }
        // Field id of the one string field per kind; the other known fields are ints, unknown ones are skipped.
        int stringField = new int[] {1, 0, 2, 3}[kind];
        Object[] fields = new Object[4];
        while (parcel.dataPosition() < end) {
            int fieldHeader = parcel.readInt();
            int id = fieldHeader & 0xFFFF;
            int fieldSize = size(parcel, fieldHeader);
            int at = parcel.dataPosition();
            if (id < 4 && fieldSize > 0) {
                fields[id] = id == stringField ? parcel.readString() : (Object) parcel.readInt();
            }
            parcel.setDataPosition(at + fieldSize);
        }
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
        switch (kind) {
            case 0:
                return new LabelParcel(number(fields[2]), (String) fields[1]);
            case 1:
                return new IntParcelable(number(fields[2]));
            case 2:
                return new n1_2(number(fields[1]), (String) fields[2]);
            default:
                return new VersionParcelable((String) fields[3], number(fields[1]), number(fields[2]));
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 0:
                return new LabelParcel[size];
            case 1:
                return new IntParcelable[size];
            case 2:
                return new n1_2[size];
            default:
                return new VersionParcelable[size];
        }
    }

    private static int size(Parcel parcel, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? header >>> 16 : parcel.readInt();
    }

    private static int number(Object value) {
        return value == null ? 0 : (Integer) value;
    }
}
