/*
 * Implements AdListener over rg for the fixed IAdListener descriptor. Each callback goes to c1
 * with the same code that AdListenerStub.O3 dispatches on; for example, onAdClosed uses 3 on both
 * sides.
 */
package adclient;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.rg;
import com.google.android.gms.internal.ads.tg;

import adclient.n1_2;

/**
 * Proxy implementation of IAdListener.
 */
public final class AdListenerProxy
    extends rg
    implements AdListener
{

  public AdListenerProxy(IBinder iBinder)
  {
    super(iBinder, "com.google.android.gms.ads.internal.client.IAdListener", 0);
  }

  @Override
  public final void onAdFailedToLoad(int i)
  {
    // The int is written after g0() and read back with readInt by the stub's case 2, so this
    // single int is the whole payload.
    Parcel parcel = g0();
    parcel.writeInt(i);
    c1(parcel, 2);
  }

  @Override
  public final void onAdClosed()
  {
    c1(g0(), 3);
  }

  @Override
  public final void onAdLeftApplication()
  {
    c1(g0(), 4);
  }

  @Override
  public final void onAdOpened()
  {
    c1(g0(), 5);
  }

  @Override
  public final void onAdSwipeGestureClicked()
  {
    c1(g0(), 6);
  }

  @Override
  public final void onAdLoaded()
  {
    c1(g0(), 7);
  }

  @Override
  public final void onAdImpression()
  {
    c1(g0(), 9);
  }

  @Override
  public final void onAdMetadataChanged(n1_2 info)
  {
    // Paired with case 8 in AdListenerStub, which rebuilds the value through n1_2.CREATOR.
    Parcel parcel = g0();
    tg.c(parcel, info);
    c1(parcel, 8);
  }

  @Override
  public final void onAdClicked()
  {
    c1(g0(), 1);
  }
}
