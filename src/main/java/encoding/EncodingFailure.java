/*
 * An unchecked error that JsonStreamEncoder throws when no encoder matches a value's class.
 */
package encoding;

/** Thrown when a value can't be encoded. */
public class EncodingFailure extends RuntimeException {

    public EncodingFailure(String message) {
        super(message);
    }
}
