/*
 * Sends three video callbacks over rg for the fixed IVideoLifecycleCallbacks descriptor.
 */
package adclient;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.rg;

/**
 * Proxy for IVideoLifecycleCallbacks.
 */
public final class VideoLifecycleCallbacksProxy extends rg implements IInterface {

    public VideoLifecycleCallbacksProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks", 0);
    }

    /**
     * The class implements only IInterface, so these methods are called on this class directly;
     * they use codes 1, 3 and 4.
     */
    public final void onVideoStart() {
        c1(g0(), 1);
    }

    public final void onVideoPause() {
        c1(g0(), 3);
    }

    public final void onVideoEnd() {
        c1(g0(), 4);
    }

}
