/*
 * Owns one task and ends it: complete sets the result with no error, and fail sets the exception
 * with a null result.
 */
package tasks;

/** Ends its task with a result or an exception. */
public final class TaskSource {

    public final TaskImpl task = new TaskImpl();

    public void complete(Object result) {
        this.task.finish(result, null);
    }

    public void fail(Exception e) {
        this.task.finish(null, e);
    }
}
