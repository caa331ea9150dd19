/*
 * A future that can register a listener to run on a given executor once the future is done.
 */
package listenable;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/** A future that runs listeners when it is done. */
public interface ObservableFuture extends Future {

    void addListener(Runnable listener, Executor executor);
}
