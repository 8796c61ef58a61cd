/*
 * Sends onAdClicked to c1 with code 1 over rg.
 */
package adclient;

import android.os.IBinder;

import com.google.android.gms.internal.ads.rg;

/**
 * Proxy for {@link ClickListener}.
 */
public final class ClickListenerProxy extends rg implements ClickListener {
    @Override // ClickListener
    public final void onAdClicked() {
        c1(g0(), 1);
    }

    /**
     * All three arguments go to rg unchanged, in the same slots the other proxies use for
     * descriptor and version.
     */
    public ClickListenerProxy(IBinder binder, String interfaceName, int transactionCode) {
        super(binder, interfaceName, transactionCode);
    }
}
