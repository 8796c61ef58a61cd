/*
 * Supplies the u00 held in a.a on each d() call, after passing it to k21.l.
 */
package com.google.android.gms.internal.ads;

public final class o00 implements hr1 {
    public final ir1 a;

    public o00(ir1 a) {
        this.a = a;
    }

    @Override
    public final Object d() {
        u00 a = (u00) this.a.a;
        k21.l(a);
        return a;
    }
}
