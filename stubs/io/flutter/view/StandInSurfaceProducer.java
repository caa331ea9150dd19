/*
 * Frames land in an image reader of the last set size, and the callback fires only when cleanup is
 * called.
 */
package io.flutter.view;

import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.view.Surface;

/** Stand-in for the engine's surface producer (no engine here): a surface from an image reader of the set size. */
public final class StandInSurfaceProducer implements TextureRegistry.SurfaceProducer {

    private Callback callback;

    private ImageReader reader;

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setSize(int width, int height) {
        this.reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
    }

    @Override
    public Surface getSurface() {
        return this.reader.getSurface();
    }

    /** As the engine does when it takes the surface back. */
    public void cleanup() {
        this.callback.onSurfaceCleanup();
    }
}
