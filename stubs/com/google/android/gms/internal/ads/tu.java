// Stand-in for the Google Mobile Ads client's banner ad manager binder interface (shrunk name tu).
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface tu extends IInterface {
}
