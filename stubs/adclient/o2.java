// Stand-in for the Google Mobile Ads client's ad size parcel (shrunk name o2).
package adclient;

public final class o2 {
}
