// Stand-in for the Google Mobile Ads client's ad manager binder interface (shrunk name j0_2).
package adclient;

import android.os.IInterface;

public interface j0_2 extends IInterface {
}
