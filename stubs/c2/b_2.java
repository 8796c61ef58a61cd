// Stand-in for a shrunk tagged runnable (c2.b_2): kind 6 delivers a Volley response (marks the request done, then runs the follow-up), kind 11 generates ad query info off the calling thread.
package c2;

import android.content.Context;
import com.google.android.gms.internal.ads.jt;

public final class b_2 implements Runnable {
    private final Object a, b, c;
    private final int kind;

    public b_2(Object a, Object b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 11) {
            new jt((Context) a, 0, ((f3.f_2) b).a).I((x3.a_2) c);
            return;
        }
        ((q2.c_2) a).a("done");
        if (c != null) {
            ((Runnable) c).run();
        }
    }
}
