package com.tf.write.model.view5.view;

import com.tf.write.model.Element;

/**
 * The place a floating shape is anchored at: it takes no width and draws nothing.
 */
public class AnchorItem extends EmptyItem {

    public AnchorItem(TextLineView line, Element e) {
        super(line, e);
    }
}
