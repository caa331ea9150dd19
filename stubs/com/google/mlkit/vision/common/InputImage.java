/*
 * Both factories ignore the rotation argument and accept any value, whereas ML Kit rotates the
 * image by it and rejects values other than 0, 90, 180 or 270.
 */
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.media.Image;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import java.nio.ByteBuffer;

/** Stand-in for ML Kit's input image (not served): the image's luminance, as ZXing reads it. */
public final class InputImage {

    public final LuminanceSource luminance;

    private InputImage(LuminanceSource luminance) {
        this.luminance = luminance;
    }

    public static InputImage fromMediaImage(Image image, int rotation) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer().duplicate();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return new InputImage(new PlanarYUVLuminanceSource(bytes, plane.getRowStride(), image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false));
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotation) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new InputImage(new RGBLuminanceSource(width, height, pixels));
    }

    public int getWidth() {
        return this.luminance.getWidth();
    }

    public int getHeight() {
        return this.luminance.getHeight();
    }
}
