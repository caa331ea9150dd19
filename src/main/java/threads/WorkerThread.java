/*
 * A plain Thread that runs the work it is given once it is started.
 */
package threads;

/** A thread for one piece of background work. */
public final class WorkerThread extends Thread {

    public WorkerThread(Runnable work) {
        super(work);
    }
}
