/*
 * A mutable box whose value anyone holding it may read or replace.
 */
package runtime;

/** A value that can be set later. */
public final class ObjectRef {

    public Object value;
}
