// Stand-in for the Google Mobile Ads client's ad overlay view binder interface (shrunk name cw).
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface cw extends IInterface {
}
