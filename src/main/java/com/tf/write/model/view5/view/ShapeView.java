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
 * by the drawing engine into the view's allocation.
 */
public class ShapeView extends BaseView {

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
    }

    @Override
    public Shape modelToView(int pos, Shape a, Position.Bias b, boolean layoutToText) throws DocumentException {
        Rectangle r = a.getBounds();
        if (pos > getStartOffset()) {
            r.x += r.width;
        }
        r.width = 0;
        return r;
    }

    @Override
    public int viewToModel(float x, float y, Shape a, Position.Bias[] bias, int mode) {
        Rectangle r = a.getBounds();
        return x < r.x + r.width / 2f ? getStartOffset() : getEndOffset();
    }

    @Override
    protected HitInfo viewToModelPosition(float x, float y, Shape a, Position.Bias[] bias) {
        return new HitInfo(getElement(), HitInfo.ELEMENT_HIT);
    }
}
