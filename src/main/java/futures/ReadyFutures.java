/*
 * Provides a shared future already completed with null, for code that needs a done
 * ObservableFuture.
 */
package futures;

import completer.FutureCompleter;

import listenable.ObservableFuture;

/** Futures that are already done. */
public final class ReadyFutures {

    /**
     * Created once when the class loads; any listener added to it is scheduled at once.
     */
    public static final ObservableFuture NULL_FUTURE = done();

    private static ObservableFuture done() {
        FutureCompleter completer = new FutureCompleter();
        completer.set(null);
        return completer;
    }
}
