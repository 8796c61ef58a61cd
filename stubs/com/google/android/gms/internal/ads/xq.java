// Stand-in for the Google Mobile Ads client's IAdapterCreator binder interface (shrunk name xq).
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface xq extends IInterface {
}
