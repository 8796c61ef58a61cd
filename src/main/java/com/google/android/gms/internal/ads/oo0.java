/*
 * A Runnable whose run() calls e() on a field of the qo0 held in p.t: field e for mode 0, field d
 * for any other mode.
 */
package com.google.android.gms.internal.ads;

public final class oo0 implements Runnable {
    public final int o;
    public final x7_2 p;

    public oo0(x7_2 x7_, int i) {
        o = i;
        p = x7_;
    }

    @Override
    public final void run() {
        switch (o) {
            case 0:
                ((qo0) p.t).e.e();
                return;
            default:
                ((qo0) p.t).d.e();
                return;
        }
    }
}
