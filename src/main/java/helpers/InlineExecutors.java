/*
 * Supplies an executor that runs each command immediately on the calling thread.
 */
package helpers;

import java.util.concurrent.Executor;

/** Executors that run work on the calling thread. */
public final class InlineExecutors {

    public static Executor direct() {
        return Runnable::run;
    }
}
