/*
 * Stand-in for Google Play services vision (com.google.android.gms.vision), which no registry
 * serves: a code a BarcodeDetector read, with the fields its callers read (ClubQRActivity) and the
 * format numbers they compare (ClubDocumentAccessFragment: 2048, a PDF417 code).
 */
package com.google.android.gms.vision.barcode;

public class Barcode {

    public static final int CODE_128 = 1;
    public static final int CODE_39 = 2;
    public static final int CODE_93 = 4;
    public static final int CODABAR = 8;
    public static final int DATA_MATRIX = 16;
    public static final int EAN_13 = 32;
    public static final int EAN_8 = 64;
    public static final int ITF = 128;
    public static final int QR_CODE = 256;
    public static final int UPC_A = 512;
    public static final int UPC_E = 1024;
    public static final int PDF417 = 2048;
    public static final int AZTEC = 4096;

    /** The code's text as read, and as shown (the same text here). */
    public String rawValue;
    public String displayValue;
    /** One of the format numbers above. */
    public int format;
}
