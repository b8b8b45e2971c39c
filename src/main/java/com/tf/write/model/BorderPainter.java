package com.tf.write.model;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Paints the frame of a range of text, such as the editing border of a line.
 */
public interface BorderPainter extends ViewPainter {

    /**
     * Paints around the text from p0 to p1.
     *
     * @param bounds where the view lies, in the component's pixels
     * @param view the view of the text
     */
    void paint(Graphics g, int p0, int p1, Rectangle bounds, ActionTarget target, LineView view);
}
