// Stand-in for Play services' IObjectWrapper (shrunk name n4.a_2).
package n4;

public interface a_2 {
}
