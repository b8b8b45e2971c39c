package com.tf.write.model;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * A highlight painted by the views it lies in: its rectangle is where it was last painted, in
 * the component's pixels, so it can be repainted when it goes.
 */
class PointHighlightInfo extends HighlightInfo {

    int x;

    int y;

    int width;

    int height;

    PointHighlightInfo(SpellCheckHighlighter owner) {
        super(owner);
    }

    /**
     * Paints the part of the highlight that lies in the text from p0 to p1 of the view.
     */
    void paint(Graphics g, int p0, int p1, Shape bounds, ActionTarget c, ElementView view) {
        int start = Math.max(p0, getStart());
        int end = Math.min(p1, getEnd());
        if (start >= end || !(info instanceof TextDecorationPainter)) {
            return;
        }
        Shape painted = ((TextDecorationPainter) info).layout(g, start, end, bounds, c, view);
        if (painted != null) {
            Rectangle r = painted.getBounds();
            if (width > 0 && height > 0) {
                r = r.union(new Rectangle(x, y, width, height));
            }
            x = r.x;
            y = r.y;
            width = r.width;
            height = r.height + 4;
        }
    }
}
