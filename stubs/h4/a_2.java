// Stand-in for Play services' AbstractSafeParcelable (shrunk name h4.a_2).
package h4;

import android.os.Parcelable;

public abstract class a_2 implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
