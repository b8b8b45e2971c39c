/* Replacement of the outside library class com.tf.common.imageutil.reader.ImageTypeDetector: tells image formats by their first bytes. */
package com.tf.common.imageutil.reader;

/**
 * Tells the format of an image file from its signature bytes.
 */
public class ImageTypeDetector {

    /** PNG: 89 'P' 'N' 'G' 0D 0A 1A 0A. */
    public static boolean isPng(byte[] data) {
        return startsWith(data, 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A);
    }

    /** JPEG: FF D8 FF. */
    public static boolean isJpeg(byte[] data) {
        return startsWith(data, 0xFF, 0xD8, 0xFF);
    }

    /** BMP: 'B' 'M'. */
    public static boolean isBmp(byte[] data) {
        return startsWith(data, 0x42, 0x4D);
    }

    /**
     * WMF: the placeable header D7 CD C6 9A, or a bare metafile header (type 1 or 2, header size
     * 9 words).
     */
    public static boolean isWmf(byte[] data) {
        return startsWith(data, 0xD7, 0xCD, 0xC6, 0x9A)
                || startsWith(data, 0x01, 0x00, 0x09, 0x00)
                || startsWith(data, 0x02, 0x00, 0x09, 0x00);
    }

    private static boolean startsWith(byte[] data, int... signature) {
        if (data == null || data.length < signature.length) {
            return false;
        }
        for (int i = 0; i < signature.length; i++) {
            if ((data[i] & 0xFF) != signature[i]) {
                return false;
            }
        }
        return true;
    }
}
