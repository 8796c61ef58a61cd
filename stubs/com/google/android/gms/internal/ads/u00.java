// Stand-in for the Google Mobile Ads client type o00 provides (shrunk name u00).
package com.google.android.gms.internal.ads;

public class u00 {
}
