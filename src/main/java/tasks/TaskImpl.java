/*
 * Stores a task's outcome and runs listeners once the outcome is known. Each add wraps its
 * listener so that the outcome is checked only when the wrapper runs. If the task is already done,
 * add hands the wrapper to its executor at once; otherwise it queues a runnable that will do so.
 * finish records the outcome under the lock, then drains the queue outside it.
 */
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** A task that a TaskSource ends. A listener added after the end runs at once on its executor. */
public final class TaskImpl implements PendingTask {

    /**
     * Runnables that each submit one waiting listener to that listener's executor.
     */
    private final List pending = new ArrayList();

    private boolean done;

    private Object value;

    private Exception error;

    @Override
    public synchronized boolean succeeded() {
        // Before finish, done is false, so this is false; after a failure it stays false.
        return this.done && this.error == null;
    }

    @Override
    public synchronized Object result() {
        return this.value;
    }

    @Override
    public void addCompleteListener(CompleteListener listener) {
        // The one-argument form always uses the main-thread executor.
        addCompleteListener(TaskThreads.MAIN, listener);
    }

    public TaskImpl addSuccessListener(Executor executor, SuccessListener listener) {
        return add(executor, () -> {
            // The check runs on the executor after finish, so it sees the final value and error.
            if (this.error == null) {
                listener.accept(this.value);
            }
        });
    }

    public TaskImpl addFailureListener(Executor executor, FailureListener listener) {
        return add(executor, () -> {
            if (this.error != null) {
                listener.onFailure(this.error);
            }
        });
    }

    public TaskImpl addCompleteListener(Executor executor, CompleteListener listener) {
        return add(executor, () -> listener.onComplete(this));
    }

    void finish(Object value, Exception error) {
        synchronized (this) {
            this.done = true;
            this.value = value;
            this.error = error;
        }
        // The queued runnables only submit work, so no listener runs on the finishing thread
        // unless its executor runs tasks inline.
        this.pending.forEach(run -> ((Runnable) run).run());
    }

    private synchronized TaskImpl add(Executor executor, Runnable run) {
        if (this.done) {
            executor.execute(run);
        } else {
            // A listener added before the end is still sent through its own executor.
            this.pending.add((Runnable) () -> executor.execute(run));
        }
        return this;
    }
}
