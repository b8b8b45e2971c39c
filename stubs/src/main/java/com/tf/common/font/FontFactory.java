/*
 * Replacement of the outside font library (com.tf.common.font): makes fonts through java.awt.
 */
package com.tf.common.font;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Locale;

public class FontFactory {

    /** Off-screen graphics that measures fonts. */
    private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();

    public static Font createFont(String name, int style, int size) {
        return new Font(name, style, size);
    }

    /** Makes a font of a fractional point size. */
    public static Font getFont(String name, int style, float size) {
        return new Font(name, style, 1).deriveFont(size);
    }

    /** Returns the metrics of the font as drawn on screen. */
    public static FontMetrics getFontMetrics(Font font) {
        synchronized (MEASURE) {
            return MEASURE.getFontMetrics(font);
        }
    }

    /** Same as {@link #getFontMetrics(Font)}. */
    public static FontMetrics getMetrics(Font font) {
        return getFontMetrics(font);
    }

    /**
     * Returns the name of the font to use when a document names none: the JDK's logical
     * "Dialog" font, which the JDK maps to fonts that cover the locale's script.
     */
    public static String getDefaultFontName(Locale locale) {
        return Font.DIALOG;
    }
}
