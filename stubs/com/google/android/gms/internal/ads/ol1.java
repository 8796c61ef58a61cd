// Stand-in for a node of Gson's LinkedTreeMap (shrunk name ol1): next node r, key t.
package com.google.android.gms.internal.ads;

public final class ol1 {
    public ol1 r;
    public Object t;
}
