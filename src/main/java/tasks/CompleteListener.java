/*
 * Receives the finished task, whether it succeeded or failed.
 */
package tasks;

/** Told when a task ends, either way. */
public interface CompleteListener {

    void onComplete(PendingTask task);
}
