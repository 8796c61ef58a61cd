// Stand-in for the measurement logs (shrunk name y4.t0_2): one writer per level.
package y4;

import com.google.android.gms.internal.ads.jr;

public class t0_2 {
    public jr t, u, v, w, x, y, z, A, B;
}
