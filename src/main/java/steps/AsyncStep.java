/*
 * Maps a value to the future of the next step in a chain.
 */
package steps;

/** A step that returns a future. */
public interface AsyncStep {

    Object run(Object value);
}
