package com.tf.write.model.view5.format;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.Margins;
import com.tf.drawing.ShapeContainer;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XML;
import com.tf.write.model.XMLReader;
import com.tf.write.model.view5.DimensionUtils;
import com.tf.write.model.view5.ElementOffsetProvider;
import com.tf.write.model.view5.layout.BorderSpec;
import com.tf.write.model.view5.layout.FloatingShape;
import com.tf.writefilter.drawing.DrawingKeys;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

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
        FloatingShape layout = new FloatingShape(holder != null ? holder : element, shape,
                PositionCalculator.getWrapType(shape), size.width, size.height);
        Element text = shape != null ? findTextbox(holder) : null;
        if (text != null && provider != null) {
            layoutText(layout, text, provider, getInsets(holder), new Rectangle(0, 0, layout.width, layout.height));
        }
        if (shape instanceof ShapeContainer && provider != null) {
            layoutGroupText(layout, holder, (ShapeContainer) shape, provider);
        }
        return layout;
    }

    /**
     * Lays out the text of the text boxes of a group (the shape elements among the group
     * element's children that hold text) inside their places in the group: a shape's bounds are
     * in the group's coordinate space (DrawingKeys.COORDINATES), drawn onto the group's size.
     */
    private static void layoutGroupText(FloatingShape layout, Element group, ShapeContainer shapes,
            ElementOffsetProvider provider) {
        Object coordinates = shapes.getProperty(DrawingKeys.COORDINATES);
        Rectangle space = coordinates instanceof Rectangle ? (Rectangle) coordinates : shapes.getBounds();
        for (int i = 0; i < group.getChildCount() && space != null && space.width > 0 && space.height > 0; i++) {
            Element child = group.getChild(i);
            DrawingShape part = child.isLeaf() ? null : ModelUtil.getDrawingShape(child.getAttributes());
            Element text = part != null ? findTextbox(child) : null;
            if (text == null) {
                continue;
            }
            // the group's own copy of the shape has its place
            DrawingShape placed = shapes.findShape(part.getId());
            Rectangle b = (placed != null ? placed : part).getBounds();
            double sx = layout.width / (double) space.width;
            double sy = layout.height / (double) space.height;
            Rectangle area = new Rectangle((int) Math.round((b.x - space.x) * sx), (int) Math.round((b.y - space.y) * sy),
                    (int) Math.round(b.width * sx), (int) Math.round(b.height * sy));
            layoutText(layout, text, provider, getInsets(child), area);
        }
    }

    /** The text of a text box: the w:txbxContent among the shape element's children, or null. */
    private static Element findTextbox(Element shape) {
        for (int i = 0; i < shape.getChildCount(); i++) {
            Element child = shape.getChild(i);
            if (ModelUtil.getTag(child.getAttributes()) == XML.Tag.TEXTBOX_CONTENT) {
                return child;
            }
        }
        return null;
    }

    /**
     * The margins between a text box's frame and its text: those of its v:textbox, else 0.1 inch
     * at the sides and 0.05 inch at the top and bottom.
     */
    private static Insets getInsets(Element shape) {
        Object data = shape.getAttributes().getAttribute(ModelUtil.SHAPE);
        Margins margins = data instanceof XMLReader.ShapeData ? ((XMLReader.ShapeData) data).getFrame().getMargins() : null;
        return margins != null ? margins.getInsets() : new Insets(72, 144, 72, 144);
    }

    /**
     * Lays the paragraphs of a text box out into lines inside its frame, the area of the shape's
     * layout (relative to its top-left corner) the text box takes; they are the children of the
     * shape's layout.
     */
    private static void layoutText(FloatingShape layout, Element story, ElementOffsetProvider provider, Insets insets,
            Rectangle area) {
        int width = Math.max(1, area.width - insets.left - insets.right);
        int y = area.y + insets.top;
        for (int i = 0; i < story.getChildCount(); i++) {
            Element para = story.getChild(i);
            if (ModelUtil.getTag(para.getAttributes()) != XML.Tag.P) {
                continue;
            }
            int offset = para.getStart();
            while (offset < para.getEnd()) {
                BorderSpec line = ElementFormatter.buildLayout(offset, width, provider, para, null, -1);
                if (line == null) {
                    break;
                }
                line.x = area.x + insets.left;
                line.y = y;
                layout.addChild(line);
                y += line.height;
                offset = Math.max(line.getEnd(), offset + 1);
            }
        }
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
