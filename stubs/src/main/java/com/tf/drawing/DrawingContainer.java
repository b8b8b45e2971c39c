/* Stand-in for the outside drawing engine interface com.tf.drawing.DrawingContainer: a component that holds shape layers. */
package com.tf.drawing;

/**
 * A component that holds the shapes of a document in layers and lets a tool work on them.
 */
public interface DrawingContainer {

    /**
     * Returns a layer of shapes: 0 is the main text's layer, 1 the layer of headers and footers.
     */
    ShapeContainer getLayer(int index);

    DrawingController getDrawingController();
}
