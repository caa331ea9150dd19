/*
 * Owns one background thread named CameraWorker, started in the constructor. stop asks it to quit
 * once messages already due have been handled.
 */
package camera;

import android.os.HandlerThread;

/** The camera's background thread, started when made. */
public final class CameraWorker {

    public final HandlerThread thread = new HandlerThread("CameraWorker");

    public CameraWorker() {
        this.thread.start();
    }

    public void stop() {
        this.thread.quitSafely();
    }
}
