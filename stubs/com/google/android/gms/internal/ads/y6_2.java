// Stand-in for Crashlytics' serializable keys state (shrunk name y6_2): internal flag o, marked map p, queued job q, metadata r.
package com.google.android.gms.internal.ads;

public class y6_2 {
    public boolean o;
    public Object p, q, r;
}
