/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.Shading: the shading of a run or paragraph. */
package com.tf.writefilter.xmlmodel.w;

import com.tf.writefilter.xmlmodel.ColorValue;

/**
 * Shading (w:shd): pattern colour, fill colour, background colour and pattern code (see
 * {@link ShadingPatterns}).
 */
public class Shading {

    private ColorValue foreground;
    private ColorValue fill;
    private ColorValue background;
    private int pattern;

    /** Sets the colour of the pattern (w:color). */
    public void setForeground(ColorValue foreground) {
        this.foreground = foreground;
    }

    /** Sets the fill colour (w:fill). */
    public void setFill(ColorValue fill) {
        this.fill = fill;
    }

    public void setBackground(ColorValue background) {
        this.background = background;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    /** The colour of the pattern, or null for automatic. */
    public ColorValue getForeground() {
        return foreground;
    }

    /** The fill colour, or null for automatic. */
    public ColorValue getFill() {
        return fill;
    }

    public int getPattern() {
        return pattern;
    }
}
