// Stand-in for the measurement client (shrunk name y4.h4_2): z its service, b() its scheduler.
package y4;

public abstract class h4_2 {
    public p1_2 z;

    public abstract a b();

    public interface a {
        void y(Runnable task);
    }
}
