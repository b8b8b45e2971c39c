/* Replacement of the outside library class com.tf.writefilter.xmlmodel.ColorValue: a colour of the export model. */
package com.tf.writefilter.xmlmodel;

/**
 * A colour of the export model, as a packed ARGB value.
 */
public class ColorValue {

    private final int rgb;

    public ColorValue(int rgb) {
        this.rgb = rgb;
    }

    public int getRGB() {
        return rgb;
    }
}
