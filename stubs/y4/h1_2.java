// Stand-in for a measurement service holder (shrunk name y4.h1_2) whose o is the service.
package y4;

public class h1_2 {
    public Object o;
}
