/*
 * Keeps one lazily made AdSettingsHolder holding an f3.n_2 built on a new empty list, a list of
 * statuses and two lock objects.
 */
package adclient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Lazily created process-wide holder of shared settings objects.
 */
public final class AdSettingsHolder {
  public static AdSettingsHolder instance;

  /**
   * lock and mediationLock are distinct objects, so synchronizing on one never blocks holders of
   * the other.
   */
  public final Object lock = new Object();
  public final Object mediationLock = new Object();

  public final f3.n_2 initializationSettings;
  public final ArrayList initializationStatuses;

  static {
    List list = Arrays.asList(f3.a_2.APP_OPEN_AD, f3.a_2.INTERSTITIAL, f3.a_2.REWARDED);
    new HashSet(list);
  }

  public AdSettingsHolder() {
    ArrayList arrayList = new ArrayList();
    initializationSettings = new f3.n_2(arrayList);
    initializationStatuses = new ArrayList();
  }

  public static AdSettingsHolder getInstance() {
    // Locking the class makes the null check and the creation one step, so racing callers get the
    // same instance.
    synchronized (AdSettingsHolder.class) {
      if (instance == null) {
        instance = new AdSettingsHolder();
      }
      return instance;
    }
  }


}
