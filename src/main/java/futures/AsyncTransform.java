/*
 * A function step that maps a value to an ObservableFuture, for chaining asynchronous work.
 */
package futures;

import listenable.ObservableFuture;

/** Turns a value into a future. */
public interface AsyncTransform {

    ObservableFuture apply(Object value);
}
