// Stand-in for Volley's Request (shrunk name q2.c_2): r its lock, w whether its response was delivered, a adds a marker to its log x.
package q2;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    public final Object r = new Object();
    public boolean w;
    public final List<String> x = new ArrayList<>();

    /**
     * Records every marker, unlike Volley's Request, which records one only while its marker log
     * is enabled.
     */
    public void a(String marker) {
        x.add(marker);
    }
}
