/*
 * Receives IAdListener calls in O3 and turns each code from 1 to 9 into the matching AdListener
 * method, which subclasses implement.
 */
package adclient;

import android.os.Parcel;

import com.google.android.gms.internal.ads.sg;
import com.google.android.gms.internal.ads.tg;

import adclient.n1_2;

/**
 * Stub implementation of IAdListener.
 */
public abstract class AdListenerStub
    extends sg
    implements AdListener
{
  public AdListenerStub() {
    super("com.google.android.gms.ads.internal.client.IAdListener");
  }

  @Override // sg
  public final boolean O3(int code, Parcel parcel, Parcel reply) {
    // Codes match AdListenerProxy; for example, code 2 with an int 3 in the parcel leads to
    // onAdFailedToLoad(3).
    switch (code) {
    case 1:
      onAdClicked();
      break;
    case 2:
      int readInt = parcel.readInt();
      tg.f(parcel);
      onAdFailedToLoad(readInt);
      break;
    case 3:
      onAdClosed();
      break;
    case 4:
      onAdLeftApplication();
      break;
    case 5:
      onAdOpened();
      break;
    case 6:
      onAdSwipeGestureClicked();
      break;
    case 7:
      onAdLoaded();
      break;
    case 8:
      n1_2 info = (n1_2) tg.b(parcel, n1_2.CREATOR);
      tg.f(parcel);
      onAdMetadataChanged(info);
      break;
    case 9:
      onAdImpression();
      break;
    default:
      // An unknown code returns false before writeNoException, leaving reply untouched.
      return false;
    }
    // Reached only after the callback returns; if the callback throws, no reply is written here.
    reply.writeNoException();
    return true;
  }
}
