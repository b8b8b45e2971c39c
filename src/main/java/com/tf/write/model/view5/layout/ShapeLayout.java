/*
 * A line block that keeps the shapes set on it through setShape, reports whether any are there,
 * and finds one by the document offset where its element starts.
 */
package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/**
 * A line block that holds shapes sitting in its text.
 */
public class ShapeLayout extends LineBlockLayout implements FloatingLayout {

    /**
     * Null until setShape is called, and setShape may also store null.
     */
    private FloatingShape[] shapes;

    public ShapeLayout(Element e, int start, int end) {
        super(e, start, end);
    }

    public void setShape(FloatingShape[] shapes) {
        this.shapes = shapes;
    }

    public boolean hasFloatingShapes() {
        return shapes != null && shapes.length > 0;
    }

    public FloatingShape getFloatingShapeAt(int offset) {
        if (shapes != null) {
            for (int i = 0; i < shapes.length; i++) {
                // Shapes with no element are skipped; when two start at the same offset, the first
                // in the array is returned.
                if (shapes[i].getElement() != null && shapes[i].getElement().getStart() == offset) {
                    return shapes[i];
                }
            }
        }
        return null;
    }
}
