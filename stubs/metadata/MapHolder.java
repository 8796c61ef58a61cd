// Stand-in for Crashlytics' keys map (metadata.MapHolder).
package metadata;

import java.util.HashMap;
import java.util.Map;

public class MapHolder {
    public final Map entries = new HashMap();
}
