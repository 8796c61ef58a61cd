// Stand-in for the app set ID client wrapper (shrunk name o1.o_2) whose q is the fallback client.
package o1;

public class o_2 {
    public Object q;
}
