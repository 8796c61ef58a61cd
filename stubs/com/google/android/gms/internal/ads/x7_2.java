// Stand-in for a Google Mobile Ads client holder whose t field oo0 reads (shrunk name x7_2).
package com.google.android.gms.internal.ads;

public class x7_2 {
    public Object t;
}
