// Stand-in for Play services' ApiException (shrunk name e4.c_2): o its status, whose o is the status code.
package e4;

public class c_2 extends Exception {
    public a o;

    public static class a {
        public int o;
    }
}
