// Stand-in for the Google Mobile Ads initialization settings (shrunk name f3.n_2) over a list.
package f3;

import java.util.List;

public final class n_2 {
    public final List o;

    public n_2(List o) {
        this.o = o;
    }
}
