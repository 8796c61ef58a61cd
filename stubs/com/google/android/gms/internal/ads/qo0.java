// Stand-in for a Google Mobile Ads client object with two callbacks d and e (shrunk name qo0).
package com.google.android.gms.internal.ads;

public class qo0 {
    public a d, e;

    public interface a {
        void e();
    }
}
