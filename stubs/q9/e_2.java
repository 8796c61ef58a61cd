// Stand-in for kotlinx.coroutines' flow NULL symbol holder (shrunk name q9.e_2).
package q9;

public final class e_2 {
    public static final Object a_3 = new Object();
}
