/*
 * Decoding runs on the calling thread, so the task is already settled when process returns,
 * whereas ML Kit detects in the background.
 */
package com.google.mlkit.vision.barcode;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

import tasks.TaskImpl;
import tasks.TaskSource;

/** Stand-in for ML Kit's barcode scanner (not served): ZXing decodes the image. */
public class BarcodeScanner implements Closeable {

    private volatile boolean closed;

    public TaskImpl process(InputImage image) {
        TaskSource source = new TaskSource();
        if (this.closed) {
            source.fail(new IllegalStateException("The scanner is closed"));
            return source.task;
        }
        List barcodes = new ArrayList();
        try {
            for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(new BinaryBitmap(new HybridBinarizer(image.luminance)))) {
                barcodes.add(new Barcode(result.getText(), result.getBarcodeFormat()));
            }
        } catch (NotFoundException e) {
            // No barcode in the image.
        }
        source.complete(barcodes);
        return source.task;
    }

    @Override
    public void close() {
        this.closed = true;
    }
}
