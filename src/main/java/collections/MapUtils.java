/*
 * Builds maps from key-value pairs, keeping the pairs' order.
 */
package collections;

import java.util.LinkedHashMap;
import java.util.Map;

import tuples.KeyValuePair;

public final class MapUtils {
    public static <K, V> Map<K, V> of(KeyValuePair... pairs) {
        Map map = new LinkedHashMap();
        for (KeyValuePair pair : pairs) {
            map.put(pair.key, pair.value);
        }
        return map;
    }

    public static <K, V> Map<K, V> single(KeyValuePair pair) {
        return of(pair);
    }
}
