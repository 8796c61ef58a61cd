// Stand-in for the Play services Task (shrunk name b5.p_2): d canceled, f() its exception, g() its result, i() successful.
package b5;

public abstract class p_2 {
    public boolean d;

    public abstract Exception f();

    public abstract Object g();

    public abstract boolean i();
}
