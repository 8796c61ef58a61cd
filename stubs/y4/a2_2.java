// Stand-in for the measurement consent type enum (shrunk name y4.a2_2).
package y4;

public enum a2_2 {
    AD_STORAGE, ANALYTICS_STORAGE
}
