package com.google.mlkit.vision.barcode;

/** Stand-in for ML Kit's barcode scanning entry (not served). */
public final class BarcodeScanning {

    public static BarcodeScanner getClient() {
        return new BarcodeScanner();
    }
}
