/*
 * Receives the result value of a task that succeeded.
 */
package tasks;

/** Told when a task succeeds. */
public interface SuccessListener {

    void accept(Object value);
}
