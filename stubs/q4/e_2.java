// Stand-in for the app set ID client (shrunk name q4.e_2): a() asks for the ID.
package q4;

public interface e_2 {
    Object a();
}
