// Stand-in for the Google Mobile Ads client's ad loader binder interface (shrunk name zs).
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface zs extends IInterface {
}
