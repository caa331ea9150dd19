package com.google.mlkit.vision.barcode;

/** Stand-in for ML Kit's zoom suggestion options (not served): the callback that sets the zoom. */
public final class ZoomSuggestionOptions {

    public interface ZoomCallback {
        boolean setZoom(float ratio);
    }
}
