/*
 * Declares five binder callbacks; only onAdEvent carries data, an n1_2.
 */
package adclient;

import android.os.IInterface;

import adclient.n1_2;

public interface AdEventListener extends IInterface {
    void onAdImpression();
    void onAdLeftApplication();

    void onAdClosed();

    void onAdEvent(n1_2 info);

    void onAdOpened();

}
