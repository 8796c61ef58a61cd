// Stand-in for the Google Mobile Ads client registry (shrunk name adclient.q_2): e its instance, whose c reads flags (a gives a flag's value).
package adclient;

import com.google.android.gms.internal.ads.tk;

public final class q_2 {
    public static final q_2 e = new q_2();
    public final a c = new a();

    public static final class a {
        public Object a(tk flag) {
            return flag.r();
        }
    }
}
