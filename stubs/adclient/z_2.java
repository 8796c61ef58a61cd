// Stand-in for the Google Mobile Ads client's IAdLoadCallback binder interface (shrunk name z_2).
package adclient;

import android.os.IInterface;

public interface z_2 extends IInterface {
    void m0(n1_2 info);

    void x();
}
