package com.tf.write.model;

/**
 * The drawings of a document: the store of its images.
 */
public class DrawingGroup {

    private final IndexedImageStore images = new IndexedImageStore();

    public IndexedImageStore getImageStore() {
        return images;
    }
}
