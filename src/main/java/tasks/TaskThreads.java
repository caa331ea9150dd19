/*
 * Shares the one main-thread executor used for listeners added without an executor.
 */
package tasks;

import exec.MainExecutor;

/** The executors that task listeners run on. */
public final class TaskThreads {

    public static final MainExecutor MAIN = new MainExecutor();
}
