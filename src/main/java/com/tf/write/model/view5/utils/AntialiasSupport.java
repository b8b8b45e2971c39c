package com.tf.write.model.view5.utils;

import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

/**
 * The text rendering settings the layout measures with: antialiased text with fractional
 * metrics, so that widths do not depend on the screen.
 */
public class AntialiasSupport {

    private static final FontRenderContext DEFAULT = new FontRenderContext(new AffineTransform(), true, true);

    private AntialiasSupport() {
    }

    /** The render context text is measured with. */
    public static FontRenderContext getDefault() {
        return DEFAULT;
    }

    /** The hints text is drawn with. */
    public static RenderingHints getRenderingHints() {
        RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        return hints;
    }
}
