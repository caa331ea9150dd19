/*
 * Writes a value tree to a Writer as JSON, recursing into maps and collections and using
 * configured encoders for other classes. Successive add calls write their values back to back with
 * nothing between them, and finish only flushes the writer.
 */
package jsonenc;

import arch.ValueMapper;

import encoding.EncodingFailure;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

import org.json.JSONObject;

/** Writes values to a stream as JSON. */
public final class JsonStreamEncoder {

    public final Writer writer;

    public final EncoderConfig config;

    public JsonStreamEncoder(Writer writer, Map objectEncoders, Map valueEncoders, ValueMapper fallbackEncoder, boolean ignoreNulls) {
        this.writer = writer;
        this.config = new EncoderConfig(objectEncoders, valueEncoders, fallbackEncoder, ignoreNulls);
    }

    public JsonStreamEncoder add(Object value) throws IOException {
        ValueMapper encoder;
        // Shared by the map and collection branches; it starts empty so the first element gets no
        // comma.
        String separator = "";
        if (value == null || value instanceof Number || value instanceof Boolean) {
            // Null, numbers and booleans go through String.valueOf, so null writes null and 2.5
            // writes 2.5.
            this.writer.write(String.valueOf(value));
        } else if (value instanceof String) {
            this.writer.write(JSONObject.quote((String) value));
        } else if (value instanceof Map) {
            this.writer.write("{");
            for (Object item : ((Map) value).entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                // With ignoreNulls, a null entry is skipped entirely, so {a:1, b:null} writes
                // {"a":1}. The separator becomes a comma only after an entry is written, so
                // skipped entries leave no stray comma.
                if (entry.getValue() != null || !this.config.ignoreNulls) {
                    // Keys are turned into strings and quoted, so an integer key 1 becomes "1".
                    this.writer.write(separator + JSONObject.quote(String.valueOf(entry.getKey())) + ":");
                    add(entry.getValue());
                    separator = ",";
                }
            }
            this.writer.write("}");
        } else if (value instanceof Collection) {
            this.writer.write("[");
            for (Object item : (Collection) value) {
                this.writer.write(separator);
                add(item);
                separator = ",";
            }
            this.writer.write("]");
        } else if ((encoder = (ValueMapper) this.config.valueEncoders.get(value.getClass())) != null) {
            this.writer.write(JSONObject.quote((String) encoder.map(value)));
        } else if ((encoder = (ValueMapper) this.config.objectEncoders.get(value.getClass())) != null) {
            // The object encoder's result is encoded again, so it may return a map, a list or
            // another encodable type.
            add(encoder.map(value));
        } else if (this.config.fallbackEncoder != null) {
            add(this.config.fallbackEncoder.map(value));
        } else {
            // Reached only when no built-in type, map entry or fallback applies.
            throw new EncodingFailure("Couldn't find encoder for type " + value.getClass().getName());
        }
        return this;
    }

    public void finish() throws IOException {
        this.writer.flush();
    }
}
