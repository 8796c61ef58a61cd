// Stand-in for the Google Mobile Ads AdFormat enum (shrunk name f3.a_2).
package f3;

public enum a_2 {
    APP_OPEN_AD, INTERSTITIAL, REWARDED
}
