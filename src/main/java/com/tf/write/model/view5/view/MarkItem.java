package com.tf.write.model.view5.view;

import com.tf.write.Config;
import com.tf.write.model.Element;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * A mark that takes no width and is drawn on screen, when marks are shown, as a dotted line
 * with its name across the rest of the line.
 */
abstract class MarkItem extends EmptyItem {

    MarkItem(TextLineView line, Element e) {
        super(line, e);
    }

    /** The name drawn on the line. */
    protected abstract String getLabel();

    @Override
    public void paintContent(DrawContext dc, Rectangle bounds) {
        if (dc.isPrinting() || !(Config.showFormatMarks || Config.showAllMarks)) {
            return;
        }
        int x = bounds.x + (int) parentView.getOffsetAtIndex(getStartOffset());
        int y = bounds.y + getBaselineOffset() - getAscent() / 2;
        dc.setColor(Color.GRAY);
        for (int dx = x; dx < bounds.x + bounds.width; dx += 120) {
            dc.drawLine(dx, y, Math.min(dx + 60, bounds.x + bounds.width), y);
        }
        dc.setFont(getFontMetrics().getFont());
        dc.drawString(getLabel(), x + 120, bounds.y + getBaselineOffset());
    }
}
