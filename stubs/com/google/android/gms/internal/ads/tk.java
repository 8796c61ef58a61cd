// Stand-in for a Google Mobile Ads flag (shrunk name tk): r() its value, the default a (no remote flags in this build).
package com.google.android.gms.internal.ads;

public final class tk {
    public final Object a;

    public tk(Object a) {
        this.a = a;
    }

    public Object r() {
        return a;
    }
}
