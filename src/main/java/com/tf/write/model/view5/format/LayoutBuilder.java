package com.tf.write.model.view5.format;

import com.tf.drawing.DrawingShape;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.view5.DimensionUtils;
import com.tf.write.model.view5.ElementOffsetProvider;
import com.tf.write.model.view5.layout.FloatingShape;

import java.awt.Dimension;

/**
 * Makes the layouts of the shapes of the document.
 */
public class LayoutBuilder {

    private LayoutBuilder() {
    }

    /**
     * The layout of the shape of an element: the element, or its first descendant, that carries
     * a drawing shape; a layout without a shape when there is none.
     */
    public static FloatingShape build(Element element, ElementOffsetProvider provider, Object context) {
        Element holder = findShapeElement(element);
        DrawingShape shape = holder != null ? ModelUtil.getDrawingShape(holder.getAttributes()) : null;
        Dimension size = DimensionUtils.getSize(shape);
        return new FloatingShape(holder != null ? holder : element, shape,
                PositionCalculator.getWrapType(shape), size.width, size.height);
    }

    /** The element, or its first descendant, whose attributes carry a drawing shape. */
    static Element findShapeElement(Element e) {
        while (e != null) {
            if (ModelUtil.getDrawingShape(e.getAttributes()) != null) {
                return e;
            }
            e = e.isLeaf() || e.getChildCount() == 0 ? null : e.getChild(0);
        }
        return null;
    }

    /** Whether the element holds a shape that sits in the line of text. */
    public static boolean isInlineEmbedded(Element element) {
        Element holder = findShapeElement(element);
        return holder != null
                && PositionCalculator.getWrapType(ModelUtil.getDrawingShape(holder.getAttributes())) == 0;
    }
}
