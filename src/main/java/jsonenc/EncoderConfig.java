/*
 * Immutable settings of a JsonStreamEncoder: encoders keyed by exact class, a fallback used when
 * neither map matches, and whether null map entries are skipped.
 */
package jsonenc;

import arch.ValueMapper;

import java.util.Map;

/** The encoders of a JSON stream: maps of class to ValueMapper, giving a value to write or, for a value encoder, a string. */
public final class EncoderConfig {

    public final Map objectEncoders;

    /**
     * Each mapper in this map must return a String, which the encoder writes as a quoted JSON
     * string.
     */
    public final Map valueEncoders;

    public final ValueMapper fallbackEncoder;

    public final boolean ignoreNulls;

    public EncoderConfig(Map objectEncoders, Map valueEncoders, ValueMapper fallbackEncoder, boolean ignoreNulls) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }
}
