/*
 * Creates a completer, lets a resolver complete it now or later, and returns the completer as the
 * future.
 */
package helpers;

import completer.FutureCompleter;
import completer.FutureResolver;

import listenable.ObservableFuture;

/** Makes a future and hands its completer to a resolver. */
public final class FutureFactory {

    public static ObservableFuture create(FutureResolver resolver) {
        FutureCompleter completer = new FutureCompleter();
        try {
            resolver.completeFuture(completer);
        } catch (Exception e) {
            completer.setException(e);
        }
        return completer;
    }
}
