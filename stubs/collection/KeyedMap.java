// Stand-in for the spring animation handler's delayed-start map (collection.KeyedMap), an androidx SimpleArrayMap.
package collection;

import androidx.collection.SimpleArrayMap;

public class KeyedMap extends SimpleArrayMap {
}
