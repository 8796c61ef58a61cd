/*
 * Declares an IInterface whose methods all take an n4.a_2 first and return an object of another
 * type, four of them j0_2. Most also take an xq and an int clientVersion. createAdLoader takes
 * only the context, createAdLoaderBuilder omits the xq, and getMobileAdsSettings takes a second
 * n4.a_2 instead.
 */
package adclient;

import android.os.IInterface;

import com.google.android.gms.internal.ads.cw;
import com.google.android.gms.internal.ads.fn;
import com.google.android.gms.internal.ads.ts;
import com.google.android.gms.internal.ads.tu;
import com.google.android.gms.internal.ads.xq;
import com.google.android.gms.internal.ads.zs;

import adclient.f0_2;
import adclient.j0_2;
import adclient.k1_2;
import adclient.o2;

/**
 * Binder interface that creates the various ad objects.
 */
public interface AdCreator extends IInterface {
    zs createAdLoader(n4.a_2 context);

    tu createBannerAdManager(n4.a_2 context, String adUnitId, xq adapterCreator, int clientVersion);

    ts createInterstitialAdManager(n4.a_2 context, xq adapterCreator, int clientVersion);

    k1_2 createRewardedAdManager(n4.a_2 context, xq adapterCreator, int clientVersion);

    /**
     * createSearchAdManager, createInAppAdManager and createNativeAdManager share one parameter
     * list, so a call that swaps one for another still compiles; pick the method by its name.
     */
    j0_2 createSearchAdManager(n4.a_2 context, o2 adSize, String adUnitId, xq adapterCreator, int clientVersion);

    f0_2 createAdOverlay(n4.a_2 context, String adUnitId, xq adapterCreator, int clientVersion);

    j0_2 createInAppAdManager(n4.a_2 context, o2 adSize, String adUnitId, xq adapterCreator, int clientVersion);

    j0_2 createNativeAdManager(n4.a_2 context, o2 adSize, String adUnitId, xq adapterCreator, int clientVersion);

    j0_2 createAdLoaderBuilder(n4.a_2 context, o2 adSize, String adUnitId, int clientVersion);

    fn getMobileAdsSettings(n4.a_2 context, n4.a_2 callingContext);

    cw createAdOverlayView(n4.a_2 context, xq networkCreator, int clientVersion);

}
