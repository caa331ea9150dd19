/*
 * A camera frame wrapper that exposes its media image. close is redeclared without a checked
 * exception, so callers need no catch.
 */
package camera;

import android.media.Image;

/** A camera frame that may carry a media image. */
public interface ImageProxy extends AutoCloseable {

    Image mediaImage();

    @Override
    void close();
}
