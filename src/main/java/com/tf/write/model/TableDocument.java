package com.tf.write.model;

import java.awt.Color;

/**
 * A document with tables.
 */
public interface TableDocument {

    Element getParagraphElement(int offset);

    void setParagraphAttributes(int offset, int length, AttributeSet2 a, boolean replace);

    /**
     * The shading colour of a cell or paragraph.
     */
    Color getBackground(AttributeSet2 a);
}
