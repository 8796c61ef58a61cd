// Stand-in for Gson's LinkedTreeMap (shrunk name pl1): header node s of the circular node list, change count r.
package com.google.android.gms.internal.ads;

public final class pl1 {
    public int r;
    public final ol1 s = new ol1();

    public pl1() {
        s.r = s;
    }

    /** Removes node n (from the list when unlink) and counts the change. */
    public void b(ol1 n, boolean unlink) {
        // Gson's LinkedTreeMap also takes the node out of its tree and lowers its size; this stub
        // keeps neither, so it only walks from s to unlink and counts.
        if (unlink) {
            ol1 before = s;
            while (before.r != n) {
                before = before.r;
            }
            before.r = n.r;
        }
        r++;
    }
}
