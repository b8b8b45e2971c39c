package com.tf.write.model.view5.view;

import com.tf.write.model.BorderStyles;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Rectangle;

/**
 * Fills the backgrounds of text: shading and highlight colours.
 */
public class DecorationPainter {

    private DecorationPainter() {
    }

    /** Fills the rectangle (layout units) with the shading's fill colour. */
    public static void fill(DrawContext dc, Rectangle r, BorderStyles shading) {
        if (r == null || shading == null || BorderStyles.isEmpty(shading)) {
            return;
        }
        Color c = shading.fill != null ? shading.fill : shading.color;
        if (c != null) {
            dc.setColor(c);
            dc.fillRect(r);
        }
    }

    /** Fills the rectangle (layout units) with the paint, a highlight colour. */
    public static void fill(DrawContext dc, Rectangle r, Paint paint) {
        if (r == null || paint == null) {
            return;
        }
        java.awt.Paint old = dc.getGraphics().getPaint();
        dc.getGraphics().setPaint(paint);
        dc.fillRect(r);
        dc.getGraphics().setPaint(old);
    }

    public static void paintHighlight(DrawContext dc, Rectangle r, Paint paint) {
        fill(dc, r, paint);
    }
}
