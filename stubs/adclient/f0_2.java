// Stand-in for the Google Mobile Ads client's ad overlay binder interface (shrunk name f0_2).
package adclient;

import android.os.IInterface;

public interface f0_2 extends IInterface {
}
