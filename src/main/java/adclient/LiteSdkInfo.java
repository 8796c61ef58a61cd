/*
 * Declares two queries: one returns an xq, the other a VersionParcelable.
 */
package adclient;

import android.os.IInterface;

import com.google.android.gms.internal.ads.xq;

public interface LiteSdkInfo extends IInterface {

  xq getAdapterCreator();

  VersionParcelable getLiteSdkVersion();

}
