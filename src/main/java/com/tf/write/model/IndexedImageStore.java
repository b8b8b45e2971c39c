package com.tf.write.model;

import java.util.Map;
import java.util.TreeMap;

import com.tf.common.imageutil.Image;

/**
 * The images of a document by id: w:binData puts them under the number their name carries
 * ("wordml://03000001.png" is image 3000001), or under a new id when the name has no number.
 */
public class IndexedImageStore {

    private final Map<Integer, Image> images = new TreeMap<Integer, Image>();

    public void putImage(Image image, int id) {
        images.put(Integer.valueOf(id), image);
    }

    /** Adds an image under the next free id and returns the id. */
    public int addImage(Image image) {
        int id = images.isEmpty() ? 1 : ((TreeMap<Integer, Image>) images).lastKey().intValue() + 1;
        putImage(image, id);
        return id;
    }

    public Image getImage(int id) {
        return images.get(Integer.valueOf(id));
    }
}
