/*
 * Places a drawing's view inside a text line as if it were one wide character. The view's width
 * and height serve as the item's advance and ascent, with no descent, so the view's bottom rests
 * on the line's baseline. Painting, caret placement and hit tests all rebuild the view's box from
 * the parent line's offset for the item's start.
 */
package com.tf.write.model.view5.view;

import com.tf.drawing.DrawingShape;
import com.tf.write.model.DocumentException;
import com.tf.write.model.Element;
import com.tf.write.model.view5.layout.FloatingShape;

import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.Position;

/**
 * A shape that sits in the line like a character: its view is drawn standing on the baseline.
 */
public class EmbeddedItem extends AbstractTextView {

    private final BaseView view;

    public EmbeddedItem(TextLineView line, Element e, BaseView view) {
        super(line, e);
        this.view = view;
    }

    public BaseView getView() {
        return view;
    }

    /** Whether the item shows the drawing shape. */
    public boolean containsShape(DrawingShape shape) {
        return view.getLayout() instanceof FloatingShape
                && ((FloatingShape) view.getLayout()).getShape() == shape;
    }

    /**
     * Returns the view's width, which viewToModel also uses as the item's advance.
     */
    @Override
    public float getFontScale() {
        return view.getSpan(0);
    }

    @Override
    public int getAscent() {
        return view.getSpan(1);
    }

    @Override
    public int getDescent() {
        return 0;
    }

    /**
     * The box starts at the line's x plus the parent's offset for the item's start, and its top is
     * the baseline minus the view's height.
     */
    private Rectangle getViewBounds(Rectangle line) {
        int x = line.x + (int) parentView.getOffsetAtIndex(getStartOffset());
        int y = line.y + getBaselineOffset() - view.getSpan(1);
        return new Rectangle(x, y, view.getSpan(0), view.getSpan(1));
    }

    @Override
    public void paintContent(DrawContext dc, Rectangle bounds) {
        view.paint(dc, getViewBounds(bounds));
    }

    /**
     * The caret is a zero-width box at the view's left edge, or its right edge once pos is past
     * the start, shifted to be relative to a.x: for example, with a.x 1000, offset 300, width 500
     * and pos after the start, r.x becomes 1800 and then 800.
     */
    @Override
    public Shape modelToView(int pos, Rectangle a, Position.Bias b, boolean layoutToText) throws DocumentException {
        Rectangle r = getViewBounds(a);
        if (pos > getStartOffset()) {
            r.x += r.width;
        }
        r.x -= a.x;
        r.width = 0;
        return r;
    }

    /**
     * Clicks left of the view's middle give the start offset and the rest give the end: with x0
     * 300 and width 500, x below 550 gives the start.
     */
    @Override
    public int viewToModel(float x, float y, Rectangle a, Position.Bias[] bias, int mode) {
        float x0 = parentView.getOffsetAtIndex(getStartOffset());
        return x < x0 + getFontScale() / 2 ? getStartOffset() : getEndOffset();
    }

    @Override
    public int getOffsetAt(int x) {
        return viewToModel(x, 0, null, null, 0);
    }
}
