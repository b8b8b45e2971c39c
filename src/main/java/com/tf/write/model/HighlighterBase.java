package com.tf.write.model;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * The base of the highlighters of an editor: they keep ranges of the text and paint them over
 * the views that show them, when each view paints.
 */
public abstract class HighlighterBase implements RangePaintAdapter {

    /**
     * Paints the highlights that lie in the text from p0 to p1 of a view.
     *
     * @param bounds where the view lies, in the component's pixels
     */
    public abstract void paint(Graphics g, int p0, int p1, Shape bounds, ActionTarget c, ElementView view);

    /**
     * The highlights, in the order they were added.
     */
    public abstract LayoutInfo[] getHighlights();

    public abstract void removeHighlight(Object tag);

    public void removeAllHighlights() {
        LayoutInfo[] all = getHighlights();
        for (int i = 0; i < all.length; i++) {
            removeHighlight(all[i]);
        }
    }

    /**
     * The ranges of the highlights: for a spell checker, the misspelled words.
     */
    public LayoutInfo[] getErrorRanges() {
        return getHighlights();
    }

    public LayoutInfo[] getLayoutInfos() {
        return getHighlights();
    }

    public void paintRange(Graphics g, int p0, int p1, Rectangle bounds, ActionTarget target, OverlapAware view) {
        if (view instanceof ElementView) {
            paint(g, p0, p1, bounds, target, (ElementView) view);
        }
    }
}
