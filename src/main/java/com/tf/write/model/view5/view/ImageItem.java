package com.tf.write.model.view5.view;

import com.tf.write.model.Element;

/**
 * The mark of content kept outside the text (a note's reference mark in its own note): it
 * takes no width and draws nothing.
 */
public class ImageItem extends EmptyItem {

    public ImageItem(TextLineView line, Element e) {
        super(line, e);
    }
}
