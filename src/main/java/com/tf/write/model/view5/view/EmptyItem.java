/*
 * Stands for a mark in a line that has no width and paints nothing, yet still gives the caret a
 * place. Subclasses such as MarkItem reuse its zero-width geometry.
 */
package com.tf.write.model.view5.view;

import com.tf.write.model.DocumentException;
import com.tf.write.model.Element;

import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.Position;

/**
 * An item that takes no width and draws nothing: a mark of the text that is not shown.
 */
public class EmptyItem extends AbstractTextView {

    public EmptyItem(TextLineView line, Element e) {
        super(line, e);
    }

    @Override
    public float getFontScale() {
        return 0;
    }

    @Override
    public void paintContent(DrawContext dc, Rectangle bounds) {
    }

    /**
     * Gives a zero-width caret at the parent's x for the start offset, spanning ascent plus
     * descent above and below the baseline.
     */
    @Override
    public Shape modelToView(int pos, Rectangle a, Position.Bias b, boolean layoutToText) throws DocumentException {
        Rectangle r = new Rectangle(a);
        r.x = (int) parentView.getOffsetAtIndex(getStartOffset());
        r.width = 0;
        r.y += getBaselineOffset() - getAscent();
        r.height = getAscent() + getDescent();
        return r;
    }

    /**
     * Any point maps to the start offset, because the item has no width to split.
     */
    @Override
    public int viewToModel(float x, float y, Rectangle a, Position.Bias[] bias, int mode) {
        return getStartOffset();
    }

    @Override
    public int getOffsetAt(int x) {
        return getStartOffset();
    }
}
