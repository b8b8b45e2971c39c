package com.tf.write.model.view5.layout;

import com.tf.drawing.DrawingShape;
import com.tf.write.model.Element;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The layout of a shape of the document: a picture or drawing that sits in a line (wrap type 0)
 * or floats on the page. Its size is the shape's; a floating shape's x and y are its place on
 * the page, an inline one's are set by the line that holds it. The children of a text box are
 * the lines of its text, placed inside its frame.
 */
public class FloatingShape extends Layout {

    private final Element element;

    private final List<Layout> children = new ArrayList<Layout>();

    private final DrawingShape shape;

    private final int wrapType;

    public FloatingShape(Element element, DrawingShape shape, int wrapType, int width, int height) {
        this.element = element;
        this.shape = shape;
        this.wrapType = wrapType;
        this.width = width;
        this.height = height;
    }

    /** The element the shape belongs to. */
    public Element getElement() {
        return element;
    }

    /** A number that tells shapes apart: the drawing's shape id, or the element's identity. */
    public int getId() {
        if (shape != null && shape.getId() != 0) {
            return (int) shape.getId();
        }
        return System.identityHashCode(element);
    }

    /**
     * Whether the shape takes its place in the line like a character: it is in line with the
     * text, or there is no drawing; a floating shape is placed on the page instead.
     */
    public boolean hasShape() {
        return isInline() || shape == null;
    }

    public DrawingShape getShape() {
        return shape;
    }

    /**
     * How text wraps around the shape: 0 in line with the text, 3 behind and 4 in front of the
     * text (no wrap), 6 square (its bounding box); any other value wraps tightly around it.
     */
    public int getWrapType() {
        return wrapType;
    }

    public boolean isInline() {
        return wrapType == 0;
    }

    /** The outline of the shape where it lies: its rectangle at x, y. */
    public Shape getOutline() {
        return new Rectangle(x, y, width, height);
    }

    /** The area the shape takes on the page, or null for a shape in line with the text. */
    public Area getArea() {
        if (isInline()) {
            return null;
        }
        return new Area(getOutline());
    }

    /** The drawing properties of the shape (DrawingKeys), empty when there is no shape. */
    public Map getProperties() {
        return shape != null ? shape.getProperties() : Collections.EMPTY_MAP;
    }

    /**
     * Places a floating shape on the page, so that the page's text flows around it; a shape in
     * line with the text is placed by its line instead.
     */
    public void layout(LayoutContext context) {
        if (context == null || isInline()) {
            return;
        }
        if (!context.replaceElement(this, context.getLastIndex())) {
            context.addElement(this, context.getLastIndex() + 1);
        }
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public Layout getChild(int index) {
        return children.get(index);
    }

    /** Adds a line of the text box's text. */
    @Override
    public void addChild(Layout child) {
        children.add(child);
        child.setParent(this);
    }

    @Override
    public int getLeadingOffset() {
        return element != null ? element.getStart() : 0;
    }

    @Override
    public int getTrailingOffset() {
        return element != null ? element.getEnd() : 0;
    }

    @Override
    protected String describe() {
        return "[FloatingShape - x : " + x + ", y : " + y + ", width : " + width + ", height : "
                + height + ", wrap : " + wrapType + "]";
    }
}
