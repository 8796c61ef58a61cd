// Stand-in for a Google Mobile Ads client provider interface (shrunk name hr1).
package com.google.android.gms.internal.ads;

public interface hr1 {
    Object d();
}
