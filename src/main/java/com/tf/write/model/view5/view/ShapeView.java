package com.tf.write.model.view5.view;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeRenderer;
import com.tf.write.model.DocumentException;
import com.tf.write.model.HitInfo;
import com.tf.write.model.view5.ElementOffsetProvider;
import com.tf.write.model.view5.layout.FloatingShape;
import com.tf.write.model.view5.layout.Layout;
import com.tf.write.util.UnitConverter;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.Position;

/**
 * The view of a shape of the document: a picture as its image, a drawing as its outline, drawn
 * by the drawing engine into the view's allocation. The children of a text box are the views of
 * the lines of its text, painted inside its frame; offsets and points of the text go to them.
 */
public class ShapeView extends CompositeView {

    private static final ShapeRenderer RENDERER = new ShapeRenderer();

    public ShapeView(Layout layout, ElementOffsetProvider provider) {
        super(layout, provider);
    }

    public FloatingShape getShape() {
        return (FloatingShape) getLayout();
    }

    @Override
    public void paint(DrawContext dc, Shape allocation) {
        DrawingShape shape = getShape().getShape();
        if (shape == null) {
            return;
        }
        Rectangle area = UnitConverter.toScreen(allocation.getBounds(), dc.getScale());
        Graphics2D g = dc.getGraphics();
        RENDERER.paint(g, shape, area);
        super.paint(dc, allocation);
    }

    /** Whether the offset lies in the text of the text box. */
    private boolean inText(int pos) {
        for (int i = 0; i < getViewCount(); i++) {
            if (getView(i).containsOffset(pos)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the offset lies in the text of the text box (the shape's mark is its anchor's). */
    @Override
    protected boolean containsOffset(int pos) {
        return inText(pos);
    }

    @Override
    public Shape modelToView(int pos, Shape a, Position.Bias b, boolean layoutToText) throws DocumentException {
        if (inText(pos)) {
            return super.modelToView(pos, a, b, layoutToText);
        }
        Rectangle r = a.getBounds();
        if (pos > getShape().getLeadingOffset()) {
            r.x += r.width;
        }
        r.width = 0;
        return r;
    }

    @Override
    public int viewToModel(float x, float y, Shape a, Position.Bias[] bias, int mode) {
        if (getViewCount() > 0) {
            return super.viewToModel(x, y, a, bias, mode);
        }
        Rectangle r = a.getBounds();
        return x < r.x + r.width / 2f ? getShape().getLeadingOffset() : getShape().getTrailingOffset();
    }

    @Override
    protected HitInfo viewToModelPosition(float x, float y, Shape a, Position.Bias[] bias) {
        if (getViewCount() > 0) {
            return super.viewToModelPosition(x, y, a, bias);
        }
        return new HitInfo(getElement(), HitInfo.ELEMENT_HIT);
    }

    @Override
    public int getStartOffset() {
        return getShape().getLeadingOffset();
    }

    @Override
    public int getEndOffset() {
        return getShape().getTrailingOffset();
    }
}
