/*
 * Wraps an ImageReader so frames come back as AutoCloseable and listeners receive this wrapper
 * instead of the reader.
 */
package core;

import android.media.ImageReader;
import android.os.Handler;

/** The frames of an image reader. */
public final class ImageSource {

    public final ImageReader reader;

    public ImageSource(ImageReader reader) {
        this.reader = reader;
    }

    public AutoCloseable acquireLatestImage() {
        return this.reader.acquireLatestImage();
    }

    public void setOnImageAvailableListener(ImageAvailableListener listener, Handler handler) {
        // The reader passed by the platform is ignored and this wrapper is handed on instead; the
        // handler decides which thread runs the listener.
        this.reader.setOnImageAvailableListener(ignored -> listener.onImageAvailable(this), handler);
    }
}
