package com.tf.write.model.view5.view;

import com.tf.write.model.Element;

/**
 * An item that leads its line, such as a list label: text after it is not spread.
 */
public abstract class LeadingMarkerItem extends TextItem {

    protected LeadingMarkerItem(TextLineView line, Element e) {
        super(line, e);
    }
}
