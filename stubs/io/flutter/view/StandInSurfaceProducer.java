package io.flutter.view;

import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.view.Surface;

/**
 * Stand-in for the engine's surface producer (the engine is not here): a surface from an image
 * reader of the set size.
 */
public final class StandInSurfaceProducer implements TextureRegistry.SurfaceProducer {

    private Callback callback;

    private int width = 1;

    private int height = 1;

    private ImageReader reader;

    @Override
    public void setCallback(Callback callback) {

        this.callback = callback;
    }

    @Override
    public void setSize(int width, int height) {

        this.width = width;
        this.height = height;
    }

    @Override
    public Surface getSurface() {

        if (this.reader == null || this.reader.getWidth() != this.width || this.reader.getHeight() != this.height) {
            this.reader = ImageReader.newInstance(this.width, this.height, PixelFormat.RGBA_8888, 2);
        }
        return this.reader.getSurface();
    }

    public void cleanup() {

        if (this.callback != null) {
            this.callback.onSurfaceCleanup();
        }
    }
}
