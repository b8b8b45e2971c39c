package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/**
 * A line block of an empty range, which holds only its start offset.
 */
public class BlockLayout extends LineBlockLayout {

    public BlockLayout(Element e, int start) {
        super(e, start, start);
    }
}
