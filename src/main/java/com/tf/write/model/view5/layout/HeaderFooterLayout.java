package com.tf.write.model.view5.layout;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * The header or the footer of a page: its children are the lines and tables of the header or
 * footer story, placed from y within the page.
 */
public class HeaderFooterLayout extends BaseLayout {

    private final ArrayList<Rectangle> rectangles = new ArrayList<Rectangle>();

    private final ArrayList<FloatingShape> shapes = new ArrayList<FloatingShape>();

    private final boolean footer;

    public HeaderFooterLayout(boolean footer) {
        this.footer = footer;
    }

    public boolean isFooter() {
        return footer;
    }

    /** The rectangles taken by frames of the story, or null. */
    public Rectangle[] getRectangles() {
        return rectangles.isEmpty() ? null : rectangles.toArray(new Rectangle[rectangles.size()]);
    }

    public void addRectangle(Rectangle r) {
        rectangles.add(r);
    }

    /** The floating shapes anchored in the story, or null. */
    public FloatingShape[] getFloatingShapes() {
        return shapes.isEmpty() ? null : shapes.toArray(new FloatingShape[shapes.size()]);
    }

    public void addFloatingShape(FloatingShape shape) {
        shapes.add(shape);
    }

    /** The table rows of the story, or null. */
    public LineLayout[] getLineLayouts() {
        ArrayList<LineLayout> rows = new ArrayList<LineLayout>();
        for (int i = 0; i < getChildCount(); i++) {
            Layout child = getChild(i);
            if (child instanceof ParagraphLayout) {
                for (int k = 0; k < child.getChildCount(); k++) {
                    rows.add((LineLayout) child.getChild(k));
                }
            }
        }
        return rows.isEmpty() ? null : rows.toArray(new LineLayout[rows.size()]);
    }
}
