/*
 * Copies a source future's result, cancellation or failure into a completer. When asked, it also
 * passes the completer's cancellation back to the source.
 */
package futures;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import completer.FutureCompleter;

import listenable.ObservableFuture;

/** Passes the outcome of one future on to another. */
public final class FutureChains {

    public static void propagate(boolean cancelUnderlying, ObservableFuture from, FutureCompleter to, Executor executor) {
        from.addListener(() -> {
            try {
                // The source is done by the time this listener runs, so get does not block.
                to.set(from.get());
            } catch (CancellationException e) {
                to.cancel(false);
            } catch (Exception e) {
                // Unwraps ExecutionException so the completer fails with the source's own cause
                // instead of the wrapper.
                to.setException(e instanceof ExecutionException ? e.getCause() : e);
            }
        }, executor);
        if (cancelUnderlying) {
            // This listener runs on every completion but acts only on cancellation; cancelling a
            // source that has already finished has no effect.
            to.addListener(() -> {
                if (to.isCancelled()) {
                    from.cancel(false);
                }
            }, executor);
        }
    }
}
