// Stand-in for a Google Mobile Ads client instance holder (shrunk name ir1).
package com.google.android.gms.internal.ads;

public class ir1 {
    public Object a;
}
