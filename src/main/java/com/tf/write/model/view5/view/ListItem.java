package com.tf.write.model.view5.view;

import com.tf.write.model.Element;
import com.tf.write.model.view5.utils.ViewUtil;

/**
 * A list label kept as text of its own in the paragraph: it is drawn as text.
 */
public class ListItem extends LeadingMarkerItem {

    public ListItem(TextLineView line, Element e) {
        super(line, e);
    }

    /** Whether the element is a list label of its own. */
    public static boolean isListElement(Element e) {
        return ViewUtil.isKind(e, ViewUtil.LIST);
    }

    /** Whether the label lies on the line. */
    public static boolean fitsLine(Element e, TextLineView line) {
        return e.getStart() >= line.getStart() && e.getStart() < line.getEnd();
    }
}
