package jsonenc;

import arch.ValueMapper;

import encoding.EncodingFailure;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

import org.json.JSONObject;

/**
 * Writes values to a stream as JSON.
 */
public final class JsonStreamEncoder {

    public final Writer writer;

    public final Map objectEncoders;

    public final Map valueEncoders;

    public final ValueMapper fallbackEncoder;

    public final boolean ignoreNulls;

    public JsonStreamEncoder(Writer writer, Map objectEncoders, Map valueEncoders, ValueMapper fallbackEncoder, boolean ignoreNulls) {

        this.writer = writer;

        this.objectEncoders = objectEncoders;

        this.valueEncoders = valueEncoders;

        this.fallbackEncoder = fallbackEncoder;

        this.ignoreNulls = ignoreNulls;
    }

    public JsonStreamEncoder add(Object value) throws IOException {

        if (value == null || value instanceof Number || value instanceof Boolean) {
            this.writer.write(String.valueOf(value));
        } else if (value instanceof String) {
            this.writer.write(JSONObject.quote((String) value));
        } else if (value instanceof Map) {
            this.writer.write("{");
            boolean first = true;
            for (Object item : ((Map) value).entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                if (entry.getValue() == null && this.ignoreNulls) {
                    continue;
                }
                this.writer.write((first ? "" : ",") + JSONObject.quote(String.valueOf(entry.getKey())) + ":");
                add(entry.getValue());
                first = false;
            }
            this.writer.write("}");
        } else if (value instanceof Collection) {
            this.writer.write("[");
            boolean first = true;
            for (Object item : (Collection) value) {
                this.writer.write(first ? "" : ",");
                add(item);
                first = false;
            }
            this.writer.write("]");
        } else if (this.valueEncoders.containsKey(value.getClass())) {
            this.writer.write(JSONObject.quote((String) ((ValueMapper) this.valueEncoders.get(value.getClass())).map(value)));
        } else if (this.objectEncoders.containsKey(value.getClass())) {
            add(((ValueMapper) this.objectEncoders.get(value.getClass())).map(value));
        } else if (this.fallbackEncoder != null) {
            add(this.fallbackEncoder.map(value));
        } else {
            throw new EncodingFailure("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
        return this;
    }

    public void finish() throws IOException {

        this.writer.flush();
    }
}
