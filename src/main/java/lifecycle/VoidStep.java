/*
 * A step whose Void result lets a side-effect function fit a value-returning shape;
 * implementations can only return null.
 */
package lifecycle;

/** A step that takes a value and returns nothing. */
public interface VoidStep {

    Void invoke(Object value);
}
