/*
 * Imitates a camera that keeps its zoom ratio and releases at once, with frames built from
 * luminance bytes.
 */
package camera;

import android.graphics.ImageFormat;
import android.media.Image;

import core.CameraHandle;
import core.ControlHandle;
import core.ZoomController;

import futures.ReadyFutures;

import java.nio.ByteBuffer;
import java.util.Arrays;

import lifecycle.CameraSession;

import listenable.ObservableFuture;

/** Stand-in for a camera device (none here): it keeps its zoom ratio, releases at once, makes frames. */
public final class StandInCamera implements CameraHandle, CameraSession, ZoomController {

    public float zoomRatio = 1f;

    @Override
    public ControlHandle control() {
        return this;
    }

    @Override
    public void setZoomRatio(float ratio) {
        this.zoomRatio = ratio;
    }

    @Override
    public ObservableFuture release() {
        return ReadyFutures.NULL_FUTURE;
    }

    /** A YUV_420_888 frame from luminance bytes, with grey chroma; it counts its closes. */
    public static final class Frame extends Image implements ImageProxy {
        public int closes;
        private final int width;
        private final int height;
        private final Plane[] planes;
        public Frame(byte[] luminance, int width, int height) {
            this.width = width;
            this.height = height;
            byte[] chroma = new byte[(width + 1) / 2 * ((height + 1) / 2)];
            Arrays.fill(chroma, (byte) 128);
            Plane grey = plane(chroma, (width + 1) / 2);
            this.planes = new Plane[]{plane(luminance, width), grey, grey};
        }
        private static Plane plane(byte[] bytes, int rowStride) {
            return new Plane() {
                @Override
                public int getRowStride() {
                    return rowStride;
                }
                @Override
                public int getPixelStride() {
                    return 1;
                }
                @Override
                public ByteBuffer getBuffer() {
                    return ByteBuffer.wrap(bytes).asReadOnlyBuffer();
                }
            };
        }
        @Override
        public Image mediaImage() {
            return this;
        }
        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }
        @Override
        public int getWidth() {
            return this.width;
        }
        @Override
        public int getHeight() {
            return this.height;
        }
        @Override
        public long getTimestamp() {
            return 0;
        }
        @Override
        public int getTransform() {
            return 0;
        }
        @Override
        public int getScalingMode() {
            return 0;
        }
        @Override
        public Plane[] getPlanes() {
            return this.planes;
        }
        /**
         * Here close only counts, unlike android.media.Image, whose close frees the image so that
         * later plane access throws IllegalStateException.
         */
        @Override
        public void close() {
            this.closes++;
        }
    }
}
