package adclient;

import android.os.IInterface;

/**
 * Binder interface with a single click event.
 */
public interface ClickListener extends IInterface {
  /**
   * Callers reach this over a binder, where the proxy uses code 1.
   */
  void onAdClicked();
}
