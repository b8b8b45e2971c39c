package com.tf.write.model.view5.view;

import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.view5.format.LineMeasurer;
import com.tf.write.model.view5.layout.TextBlockLayout;

import java.awt.Rectangle;

/**
 * The result of a page number field, whose text the line was laid out with (the number of the
 * page it is on, or the count of the pages) instead of the text kept in the document.
 */
public class SpecialTextItem extends TextItem {

    public SpecialTextItem(TextLineView line, Element e) {
        super(line, e);
    }

    private String getShownText() {
        String t = parentView.getLayout() instanceof TextBlockLayout
                ? ((TextBlockLayout) parentView.getLayout()).getText() : null;
        return t != null ? LineMeasurer.getPageFieldText(element, t, parentView.offsetProvider) : super.getText();
    }

    @Override
    public String getText() {
        return getShownText();
    }

    @Override
    public void paintContent(DrawContext dc, Rectangle bounds) {
        float x = bounds.x + parentView.getOffsetAtIndex(getStartOffset());
        dc.setColor(ModelUtil.getTextColor(element.getAttributes()));
        dc.setFont(getFont2(element, getStartOffset(), isScripted()));
        dc.drawString(getShownText(), x, bounds.y + getBaselineOffset());
    }

    /** The offset a caret moving back stops at: the field's start. */
    public int getPreviousStop() {
        return getStartOffset();
    }

    /** The offset a caret moving on stops at: the field's end. */
    public int getNextStop() {
        return getEndOffset();
    }
}
