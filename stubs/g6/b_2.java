// Stand-in for a shrunk Play services API key (g6.b_2) of the app set ID client.
package g6;

public final class b_2 {
    public b_2(int kind) {
    }
}
