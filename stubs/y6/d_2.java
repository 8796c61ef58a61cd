// Stand-in for Gson (shrunk name y6.d_2): a-d its writer settings.
package y6;

public class d_2 {
    public boolean a, b, c, d;
}
