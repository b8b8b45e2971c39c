package com.tf.write.model.view5.view;

import com.tf.write.model.Element;

/**
 * A page break in the text.
 */
public class ShadeItem extends MarkItem {

    public ShadeItem(TextLineView line, Element e) {
        super(line, e);
    }

    @Override
    protected String getLabel() {
        return "Page Break";
    }
}
