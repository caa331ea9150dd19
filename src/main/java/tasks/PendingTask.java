/*
 * Exposes a task's outcome and lets listeners find out when the task ends.
 */
package tasks;

/** A task that ends with a result or an exception. */
public interface PendingTask {

    boolean succeeded();

    Object result();

    /** The listener runs on the main thread. */
    void addCompleteListener(CompleteListener listener);
}
