/*
 * Declares nine ad lifecycle callbacks; onAdFailedToLoad takes an int and onAdMetadataChanged an
 * n1_2, and the rest take nothing.
 */
package adclient;

import android.os.IInterface;

import adclient.n1_2;

/**
 * Binder interface for ad lifecycle events.
 */
public interface AdListener extends IInterface {

    void onAdFailedToLoad(int i);

    void onAdClosed();

    void onAdLeftApplication();

    void onAdOpened();

    void onAdSwipeGestureClicked();

    void onAdLoaded();

    void onAdImpression();

    void onAdMetadataChanged(n1_2 info);

    void onAdClicked();

}
