// Stand-in for Play services' IObjectWrapper (shrunk name w5.b_2), the wrapper an ad view is handed over in.
package w5;

public interface b_2 {
}
