// Stand-in for the shrunk measurement runnable (h3.a_2) that logs one event; the measurement pipeline behind it is not in this build, so run() does nothing.
package h3;

import android.os.Bundle;

public final class a_2 implements Runnable {
    public final Object logger;
    public final String appId, name;
    public final Bundle params;

    public a_2(Object logger, String appId, String name, Bundle params) {
        this.logger = logger;
        this.appId = appId;
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
    }
}
