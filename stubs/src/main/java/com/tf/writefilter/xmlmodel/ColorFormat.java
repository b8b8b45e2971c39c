/* Replacement of the outside library class com.tf.writefilter.xmlmodel.ColorFormat: writes colours as WordprocessingML hex values. */
package com.tf.writefilter.xmlmodel;

/**
 * Colour values as WordprocessingML writes them.
 */
public class ColorFormat {

    /** The colour as six upper case hex digits RRGGBB, such as "FF0000"; alpha is dropped. */
    public static String toHex(int rgb) {
        return String.format("%06X", rgb & 0xFFFFFF);
    }
}
