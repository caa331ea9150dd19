/*
 * Gathers images from an image source into a list guarded by lock, so other threads can read the
 * list safely under the same lock.
 */
package camera;

import core.ImageSource;

import java.util.ArrayList;
import java.util.List;

/** Keeps the frames that an image source makes. */
public final class FrameCollector {

    public final Object lock = new Object();

    public int pendingCount;

    public final List frames = new ArrayList();

    public void collect(ImageSource source) {
        // acquireLatestImage returns null when no new image is ready, and then nothing is added.
        // Images that are kept are not closed here.
        AutoCloseable image = source.acquireLatestImage();
        if (image != null) {
            synchronized (this.lock) {
                this.frames.add(image);
            }
        }
    }
}
