/*
 * A CompletableFuture that adds set and setException and the listener form that ObservableFuture
 * requires.
 */
package completer;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import listenable.ObservableFuture;

/** A future together with the means to complete it. */
public final class FutureCompleter extends CompletableFuture implements ObservableFuture {

    /**
     * Returns false if the future is already done, so only the first set, setException or cancel
     * takes effect.
     */
    public boolean set(Object value) {
        return complete(value);
    }

    public boolean setException(Throwable thrown) {
        return completeExceptionally(thrown);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // The listener is sent to the executor whether the future succeeded, failed or was
        // cancelled. If the future is already done, it is sent at once.
        whenComplete((value, thrown) -> executor.execute(listener));
    }
}
