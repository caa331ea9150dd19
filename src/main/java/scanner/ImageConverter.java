/*
 * Turns a media image and its rotation into an ML Kit InputImage and may throw while doing so.
 */
package scanner;

import android.media.Image;

import com.google.mlkit.vision.common.InputImage;

/** Turns a camera image into an image the scanner reads. */
public interface ImageConverter {

    InputImage convert(Image image, int rotation) throws Exception;
}
