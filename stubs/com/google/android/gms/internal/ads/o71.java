// Stand-in for a Google Mobile Ads client interface (shrunk name o71).
package com.google.android.gms.internal.ads;

public interface o71 {
}
