/*
 * Handles a failed scan by releasing the frame, at most once through the shared released flag, and
 * passing the exception's message to the controller's error sink.
 */
package scanner;

import camera.CameraFrame;

import java.util.concurrent.atomic.AtomicBoolean;

import runtime.ObjectRef;

import tasks.FailureListener;

/** Releases the frame of a failed scan and reports why it failed. */
public record ScanFailureHandler(ScannerController controller, AtomicBoolean released, ObjectRef bitmapRef, CameraFrame image) implements FailureListener {

    @Override
    public void onFailure(Exception e) {
        ScannerController.releaseImage(this.released, this.bitmapRef, this.image);
        String message = e.getLocalizedMessage();
        // An exception without a message falls back to toString, so new Exception() gives
        // java.lang.Exception.
        if (message == null) {
            message = e.toString();
        }
        this.controller.errorSink.onError(message);
    }
}
