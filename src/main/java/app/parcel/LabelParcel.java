package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import parcelable.BaseParcelable;
import writer.ParcelWriter;

public final class LabelParcel extends BaseParcelable {
    public static final Parcelable.Creator<LabelParcel> CREATOR = new ParcelCreator(0);
    public final String label;
    public final int code;

    public LabelParcel(int code, String label) {
        this.label = label;
        this.code = code;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Writes label as field 1 and code as field 2. The 4 in the header is the int's byte size,
        // and finishObject must close the object begun here.
        int start = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.label);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.code);
        ParcelWriter.finishObject(parcel, start);
    }
}
