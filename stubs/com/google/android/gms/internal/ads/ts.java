// Stand-in for the Google Mobile Ads client's interstitial ad manager binder interface (shrunk name ts).
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface ts extends IInterface {
}
