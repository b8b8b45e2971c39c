/*
 * A mark item of a text line, shown with the label "Column Break", built from its line and
 * element.
 */
package com.tf.write.model.view5.view;

import com.tf.write.model.Element;

/**
 * A column break in the text.
 */
public class SectionBreakItem extends MarkItem {

    public SectionBreakItem(TextLineView line, Element e) {
        super(line, e);
    }

    @Override
    protected String getLabel() {
        return "Column Break";
    }
}
