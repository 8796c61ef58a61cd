// Stand-in for a Google Mobile Ads client binder interface (shrunk name fn): the delegate that takes an image scale type.
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface fn extends IInterface {
    void O1(n4.a_2 wrappedScaleType) throws RemoteException;
}
