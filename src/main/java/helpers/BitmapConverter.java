/*
 * Builds an ARGB_8888 copy of a bitmap with every colour channel inverted and alpha left
 * unchanged.
 */
package helpers;

import android.graphics.Bitmap;

/** Makes inverted copies of bitmaps. */
public final class BitmapConverter {

    public static Bitmap convert(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // XOR with the low 24 bits flips red, green and blue: 0xFF102030 becomes 0xFFEFDFCF.
            pixels[i] ^= 0x00FFFFFF;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
