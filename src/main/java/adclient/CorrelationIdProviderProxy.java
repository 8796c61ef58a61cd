/*
 * Binds rg to the fixed ICorrelationIdProvider descriptor with 0 as the third argument, and adds
 * no methods of its own.
 */
package adclient;

import android.os.IBinder;

import com.google.android.gms.internal.ads.rg;

/**
 * Proxy for the correlation id provider.
 */
public final class CorrelationIdProviderProxy extends rg {

    public CorrelationIdProviderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.ICorrelationIdProvider", 0);
    }

}
