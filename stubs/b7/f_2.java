// Stand-in for a shrunk Play services API option (b7.f_2) of the app set ID client.
package b7;

public final class f_2 {
    public f_2(int kind) {
    }
}
