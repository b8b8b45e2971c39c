package com.tf.write.model;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Keeps ranges of the text and paints them over the views that show them.
 */
public interface RangePaintAdapter extends RangeAdapter {

    /**
     * Paints the ranges over the text from p0 to p1.
     *
     * @param bounds where the view lies, in the component's pixels
     * @param view the view of the text
     */
    void paintRange(Graphics g, int p0, int p1, Rectangle bounds, ActionTarget target, OverlapAware view);
}
