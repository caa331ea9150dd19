package tuples;

/** A key with its value. */
public record KeyValue(Object key, Object value) {
}
