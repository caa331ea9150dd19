/*
 * Holds the scanner's mutable settings and parts, which callers may swap at any time, and the
 * sinks that results and error messages go to. releaseImage frees a frame's optional bitmap and
 * its image exactly once.
 */
package scanner;

import android.graphics.Bitmap;

import camera.CameraFrame;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.atomic.AtomicBoolean;

import lifecycle.CameraSession;

import runtime.ObjectRef;

import scanconfig.DetectionSpeed;

/** The scanner's settings and state, and where its results and errors go. */
public final class ScannerController {

    public final ValueHandler resultSink;

    public final ErrorCallback errorSink;

    public DetectionSpeed detectionSpeed = DetectionSpeed.NORMAL;

    /**
     * The throttle window is 250 ms by default; the test advances the looper by this amount before
     * the next frame gets through.
     */
    public long timeoutMs = 250;

    public boolean invertImage;

    public boolean throttled;

    public BarcodeScanner scanner = BarcodeScanning.getClient();

    public CameraSession camera;

    public ImageConverter imageConverter = InputImage::fromMediaImage;

    public ScannerController(ValueHandler resultSink, ErrorCallback errorSink) {
        this.resultSink = resultSink;
        this.errorSink = errorSink;
    }

    public static void releaseImage(AtomicBoolean released, ObjectRef bitmap, CameraFrame image) {
        // compareAndSet lets the success and failure paths race, and only the first caller
        // recycles the bitmap and closes the image.
        if (released.compareAndSet(false, true)) {
            // The bitmap is optional: a null value skips recycling, and only the image is closed.
            if (bitmap.value != null) {
                ((Bitmap) bitmap.value).recycle();
            }
            image.close();
        }
    }
}
