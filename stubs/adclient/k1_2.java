// Stand-in for the Google Mobile Ads client's rewarded ad manager binder interface (shrunk name k1_2).
package adclient;

import android.os.IInterface;

public interface k1_2 extends IInterface {
}
