/*
 * Runs one unit of work against the database and returns its result.
 */
package sync;

/** Work that runs against the database. */
public interface GuardedWork {

    Object runDatabaseTask();
}
