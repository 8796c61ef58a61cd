// Stand-in for a shrunk app set ID module (n8.a_2) whose p is the context.
package n8;

public class a_2 {
    public Object p;
}
