package com.tf.write.model;

import java.awt.Color;

/**
 * The shading of a paragraph, run or cell (w:shd): the pattern (a w:val code), the colour of
 * the pattern (w:color), the fill under it (w:fill), and the background the shading lies on.
 * A colour that is not set is null.
 */
public class BorderStyles {

    /** the pattern code, 0 for none (clear) */
    public int pattern;

    /** the colour of the pattern */
    public Color color;

    /** the colour the pattern is drawn on */
    public Color fill;

    /** the colour under the shading */
    public Color background;

    public BorderStyles() {
    }

    public BorderStyles(int pattern, Color color, Color fill, Color background) {
        this.pattern = pattern;
        this.color = color;
        this.fill = fill;
        this.background = background;
    }

    /**
     * A shading of the same pattern and colours (colours are immutable and shared).
     */
    public BorderStyles copy() {
        return new BorderStyles(pattern, color, fill, background);
    }

    /**
     * Whether the shading shows nothing: it is missing, has no pattern and no fill.
     */
    public static boolean isEmpty(BorderStyles shading) {
        return shading == null || (shading.pattern == 0 && shading.fill == null);
    }
}
