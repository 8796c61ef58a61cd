// Stand-in for the Google Mobile Ads client's IMuteThisAdReason binder interface (shrunk name c1_2).
package adclient;

import android.os.IInterface;

public interface c1_2 extends IInterface {
    String b();

    String c();
}
