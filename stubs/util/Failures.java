// Stand-in for the shrinker's always-failing call on a path whose type was removed (util.Failures).
package util;

public final class Failures {
    public static void fail() {
        throw new IllegalStateException();
    }
}
