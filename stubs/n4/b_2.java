// Stand-in for Play services' ObjectWrapper (shrunk name n4.b_2): wraps one object.
package n4;

public final class b_2 implements a_2 {
    public final Object o;

    public b_2(Object o) {
        this.o = o;
    }
}
