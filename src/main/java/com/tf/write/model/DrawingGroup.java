package com.tf.write.model;

/**
 * The drawings of a document: the store of its images and the drawing that holds its shapes.
 */
public class DrawingGroup {

    private final IndexedImageStore images = new IndexedImageStore();

    private final com.tf.drawing.Drawing drawing = new com.tf.drawing.Drawing();

    /** The shapes of the document: layer 0 the main text's, layer 1 the headers' and footers'. */
    public com.tf.drawing.Drawing getDrawing() {
        return drawing;
    }

    public IndexedImageStore getImageStore() {
        return images;
    }
}
