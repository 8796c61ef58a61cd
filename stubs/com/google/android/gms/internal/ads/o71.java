// Stand-in for a Google Mobile Ads client interface (shrunk name o71): a() gives the wrapped ad view.
package com.google.android.gms.internal.ads;

public interface o71 {
    w5.b_2 a();
}
