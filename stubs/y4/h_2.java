// Stand-in for the measurement consent source enum (shrunk name y4.h_2) with its code character o.
package y4;

public enum h_2 {
    UNSET('0'), MANIFEST('3'), INITIALIZATION('4'), API('5'), TCF('7');

    public final char o;

    h_2(char o) {
        this.o = o;
    }
}
