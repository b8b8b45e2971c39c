package com.tf.write.model.view5.layout;

/**
 * A line layout that carries floating shapes, drawn by the items of its line.
 */
public interface FloatingLayout {

    boolean hasFloatingShapes();

    /** The shape whose anchor element starts at the offset, or null. */
    FloatingShape getFloatingShapeAt(int offset);
}
