/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.ColorSet: the colours of a shading in the export model. */
package com.tf.writefilter.xmlmodel.w;

import com.tf.writefilter.xmlmodel.ColorValue;

/**
 * The colours and pattern of a shading (w:shd): the pattern colour, the fill, the background.
 */
public class ColorSet {

    private ColorValue color;

    private ColorValue fill;

    private ColorValue background;

    private int pattern;

    public void setColor(ColorValue color) {
        this.color = color;
    }

    public void setFill(ColorValue fill) {
        this.fill = fill;
    }

    public void setBackground(ColorValue background) {
        this.background = background;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }
}
