// Stand-in for the Google Mobile Ads media view holder (shrunk name u3.d_2) whose p is its delegate.
package u3;

import com.google.android.gms.internal.ads.fn;

public class d_2 {
    public fn p;
}
