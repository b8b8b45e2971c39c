/* Replacement of the outside library class com.tf.common.util.Base64Util: Base64 through java.util.Base64. */
package com.tf.common.util;

import java.util.Base64;

/**
 * Base64 decoding.
 */
public class Base64Util {

    /** Decodes Base64 text; line breaks and other characters outside the alphabet are skipped. */
    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
