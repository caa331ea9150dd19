package com.google.mlkit.vision.barcode.common;

import static com.google.zxing.BarcodeFormat.*;

import com.google.zxing.BarcodeFormat;

import java.util.List;

/** Stand-in for ML Kit's barcode (not served): a value ZXing decoded, and its format. */
public final class Barcode {

    private static final List FORMATS = List.of(CODE_128, CODE_39, CODE_93, CODABAR, DATA_MATRIX, EAN_13, EAN_8, ITF, QR_CODE, UPC_A, UPC_E, PDF_417, AZTEC);

    private final String rawValue;

    private final BarcodeFormat format;

    public Barcode(String rawValue, BarcodeFormat format) {
        this.rawValue = rawValue;
        this.format = format;
    }

    public String getRawValue() {
        return this.rawValue;
    }

    /** The format as ML Kit numbers it, a power of two in this order; -1 for one it doesn't know. */
    public int getFormat() {
        int index = FORMATS.indexOf(this.format);
        return index < 0 ? -1 : 1 << index;
    }
}
