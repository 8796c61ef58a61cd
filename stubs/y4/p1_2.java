// Stand-in for the measurement service (shrunk name y4.p1_2): t its logs, l checks a component exists.
package y4;

public class p1_2 {
    public t0_2 t;

    public static void l(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
