/*
 * Builds a LinkedHashMap from key-value pairs so iteration follows argument order. A repeated key
 * keeps its first position but takes the last value.
 */
package collections;

import java.util.LinkedHashMap;
import java.util.Map;

import tuples.KeyValue;

/** Builds maps that keep the order of their entries. */
public final class MapBuilders {

    public static Map mapOf(KeyValue... entries) {
        Map map = new LinkedHashMap();
        for (KeyValue entry : entries) {
            map.put(entry.key(), entry.value());
        }
        return map;
    }
}
