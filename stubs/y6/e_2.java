// Stand-in for Gson's internal JSON writer (shrunk name y6.e_2): h encodes a value (maps, collections, arrays, strings, numbers, booleans; no settings applied), j writes it to b.
package y6;

import java.io.IOException;
import java.io.Writer;
import org.json.JSONArray;
import org.json.JSONObject;

public final class e_2 {
    public final Writer b;
    private String json = "";

    public e_2(Writer b, boolean s1, boolean s2, boolean s3, boolean s4) {
        this.b = b;
    }

    public void h(Object value) {
        // An object whose class is outside java.* packages comes out as null here, where Gson
        // writes its fields.
        String array = new JSONArray().put(JSONObject.wrap(value)).toString();
        json = array.substring(1, array.length() - 1);
    }

    public void j() throws IOException {
        b.write(json);
    }
}
