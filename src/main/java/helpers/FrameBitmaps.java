/*
 * Builds an opaque greyscale ARGB bitmap from the first plane of a frame's media image, reading
 * each byte as brightness.
 */
package helpers;

import android.graphics.Bitmap;
import android.media.Image;

import camera.CameraFrame;

import java.nio.ByteBuffer;

/** Turns camera frames into bitmaps. */
public final class FrameBitmaps {

    public static Bitmap toBitmap(CameraFrame frame) {
        Image image = frame.proxy.mediaImage();
        // Only plane 0 is read; for YUV images this is the Y plane, so colour is dropped.
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer luminance = plane.getBuffer();
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The strides map a pixel to a buffer index: with row stride 640 and pixel stride
                // 1, pixel (3, 2) reads index 1283. The & 0xFF turns the signed byte into 0 to
                // 255.
                int grey = luminance.get(y * plane.getRowStride() + x * plane.getPixelStride()) & 0xFF;
                // Copies grey into red, green and blue with full alpha, so grey 0x80 becomes
                // 0xFF808080.
                pixels[y * width + x] = 0xFF000000 | grey << 16 | grey << 8 | grey;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
