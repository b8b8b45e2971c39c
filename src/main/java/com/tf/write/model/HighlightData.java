package com.tf.write.model;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * How a highlighted range looks: it paints itself over the range's text.
 */
public interface HighlightData {

    /**
     * Paints the decoration of the text from p0 to p1.
     *
     * @param bounds the component's inner area
     */
    void paintDecoration(Graphics g, int p0, int p1, Rectangle bounds, ActionTarget target);
}
