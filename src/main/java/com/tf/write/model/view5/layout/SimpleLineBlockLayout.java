package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/**
 * A plain line block, used for copies.
 */
public class SimpleLineBlockLayout extends LineBlockLayout {

    public SimpleLineBlockLayout(Element e, int start, int end) {
        super(e, start, end);
    }
}
