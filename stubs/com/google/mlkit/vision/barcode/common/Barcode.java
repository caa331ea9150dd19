package com.google.mlkit.vision.barcode.common;

import com.google.zxing.BarcodeFormat;

/**
 * Stand-in for ML Kit's barcode (not served): a value ZXing decoded, and its format.
 */
public final class Barcode {

    private final String rawValue;

    private final BarcodeFormat format;

    public Barcode(String rawValue, BarcodeFormat format) {

        this.rawValue = rawValue;

        this.format = format;
    }

    public String getRawValue() {

        return this.rawValue;
    }

    /** The format as ML Kit numbers it; -1 for one it doesn't know. */
    public int getFormat() {

        switch (this.format) {
            case CODE_128: return 1;
            case CODE_39: return 2;
            case CODE_93: return 4;
            case CODABAR: return 8;
            case DATA_MATRIX: return 16;
            case EAN_13: return 32;
            case EAN_8: return 64;
            case ITF: return 128;
            case QR_CODE: return 256;
            case UPC_A: return 512;
            case UPC_E: return 1024;
            case PDF_417: return 2048;
            case AZTEC: return 4096;
            default: return -1;
        }
    }
}
