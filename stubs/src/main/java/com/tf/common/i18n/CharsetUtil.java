/* Replacement of the outside library class com.tf.common.i18n.CharsetUtil: the default text encoding. */
package com.tf.common.i18n;

import java.nio.charset.Charset;

/**
 * Encoding helpers.
 */
public class CharsetUtil {

    /** Returns the name of the encoding plain text files are written in: the JVM's default charset. */
    public static String getDefaultEncoding() {
        return Charset.defaultCharset().name();
    }
}
