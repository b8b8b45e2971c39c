/* Stand-in for the outside drawing engine class com.tf.drawing.Drawing: the shapes of one document. */
package com.tf.drawing;

/**
 * The shapes of one document: two layers and the shape type table.
 */
public class Drawing {

    private final ShapeContainer[] layers = { new ShapeContainer(this), new ShapeContainer(this) };
    private final ShapeTypeTable shapeTypeTable = new ShapeTypeTable();

    /**
     * Returns a layer: 0 is the main text's layer, 1 the layer of headers and footers.
     */
    public ShapeContainer getLayer(int index) {
        return layers[index];
    }

    public ShapeTypeTable getShapeTypeTable() {
        return shapeTypeTable;
    }
}
