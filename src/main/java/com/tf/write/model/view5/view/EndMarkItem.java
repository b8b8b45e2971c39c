package com.tf.write.model.view5.view;

import com.tf.write.Config;
import com.tf.write.model.Element;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * The mark that ends a table cell: it takes no width and is shown on screen with the marks.
 */
public class EndMarkItem extends EmptyItem {

    public EndMarkItem(TextLineView line, Element e) {
        super(line, e);
    }

    @Override
    public void paintContent(DrawContext dc, Rectangle bounds) {
        if (dc.isPrinting() || !(Config.showFormatMarks || Config.showAllMarks)) {
            return;
        }
        dc.setColor(Color.GRAY);
        dc.setFont(getFontMetrics().getFont());
        dc.drawString("\u00a4", bounds.x + parentView.getOffsetAtIndex(getStartOffset()),
                bounds.y + getBaselineOffset());
    }
}
