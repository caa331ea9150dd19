package jsonenc;

import arch.ValueMapper;

import java.util.Map;

/**
 * The encoders of a JSON stream, by class.
 */
public final class EncoderConfig {

    /** Class to ValueMapper giving the value to write in place of the object. */
    public final Map objectEncoders;

    /** Class to ValueMapper giving the string to write. */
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
