package com.tf.write.model;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Base class for text decoration painting.
 */
public abstract class TextDecorationPainter implements TextDecoration {

    /**
     * Lays out the text decoration and returns the shape to paint.
     */
    public abstract Shape layout(Graphics gc, int flow,int charsLen, Shape pos, ActionTarget target, TextView vr 
                                 );

    /**
     * Paints the decoration of the text from p0 to p1, placed by the target's views.
     */
    public void paintDecoration(Graphics g, int p0, int p1, Rectangle bounds, ActionTarget target) {
        final TextViewUI ui = target.getTextUI();
        if (ui != null) {
            layout(g, p0, p1, bounds, target, (q0, b0, q1, b1, a) -> ui.getBoundsForRange(q0, q1));
        }
    }
}
