/*
 * Turns the barcodes that ML Kit found in one frame into maps and sends them, together with the
 * image size, to the controller's result sink, then releases the frame.
 */
package scanner;

import camera.CameraFrame;

import collections.MapBuilders;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import runtime.ObjectRef;

import tuples.KeyValue;

/** Hands the barcodes found in a frame to the result sink, then releases the frame. */
public record ScanSuccessHandler(ScannerController controller, CameraFrame image, InputImage inputImage, AtomicBoolean released, ObjectRef bitmapRef) {

    public void handle(Object barcodes) {
        List found = (List) barcodes;
        // An empty list sends nothing, so a frame without codes produces no result, but the frame
        // is still released below.
        if (!found.isEmpty()) {
            List list = new ArrayList();
            for (Object item : found) {
                Barcode barcode = (Barcode) item;
                // Each barcode becomes a map of rawValue and format; in the test a QR code of "hi"
                // gives format 256.
                list.add(MapBuilders.mapOf(new KeyValue("rawValue", barcode.getRawValue()), new KeyValue("format", barcode.getFormat())));
            }
            this.controller.resultSink.handle(MapBuilders.mapOf(new KeyValue("barcodes", list), new KeyValue("width", this.inputImage.getWidth()), new KeyValue("height", this.inputImage.getHeight())));
        }
        // Release comes after the handoff and goes through the shared flag, so the frame is closed
        // only once even if the failure handler releases it too.
        ScannerController.releaseImage(this.released, this.bitmapRef, this.image);
    }
}
