package com.tf.write.model.view5.view;

import com.tf.write.model.AttributeSet2;
import com.tf.write.model.BorderStyle;
import com.tf.write.model.CharStyle;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.ElementOffsetProvider;
import com.tf.write.model.view5.format.ElementFormatter;
import com.tf.write.model.view5.layout.Layout;
import com.tf.write.model.view5.layout.LineBlockLayout;
import com.tf.write.model.view5.utils.FontMetricsUtil;
import com.tf.write.model.view5.utils.ViewUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * The view of one line of a paragraph: its blocks side by side (one, or several when the line is
 * cut around floats). On the first line of a list paragraph it also paints the list label.
 */
public class ColumnLayout extends CompositeView {

    public ColumnLayout(Layout layout, ElementOffsetProvider provider) {
        super(layout, provider);
    }

    @Override
    protected int getAxis() {
        return 0;
    }

    /** The first block of the line, or null. */
    private LineBlockLayout getFirstBlock() {
        Layout l = getLayout();
        return l.getChildCount() > 0 && l.getChild(0) instanceof LineBlockLayout
                ? (LineBlockLayout) l.getChild(0) : null;
    }

    private Element getParagraph() {
        LineBlockLayout block = getFirstBlock();
        return block == null ? null : ViewUtil.findElement(block.getElement(), ViewUtil.PARAGRAPH);
    }

    /** Height the paragraph's border fill reaches beyond the line: none. */
    public int getExtraHeight() {
        return 0;
    }

    /** The space the paragraph's top border takes above its first line. */
    public int getTopBorderSpace() {
        LineBlockLayout block = getFirstBlock();
        return block == null ? 0 : block.getStartPadding();
    }

    /** The space the paragraph's bottom border takes below its last line. */
    public int getBottomBorderSpace() {
        LineBlockLayout block = getFirstBlock();
        return block == null ? 0 : block.getEndPadding();
    }

    /** The paragraph's left border, or null. */
    public BorderStyle getLeftBorder() {
        Element p = getParagraph();
        return p == null ? null : visible(ModelUtil.getParagraphBorder(p.getAttributes(), 1));
    }

    /** The paragraph's right border, or null. */
    public BorderStyle getRightBorder() {
        Element p = getParagraph();
        return p == null ? null : visible(ModelUtil.getParagraphBorder(p.getAttributes(), 3));
    }

    private static BorderStyle visible(BorderStyle b) {
        return b != null && b.style != 0 ? b : null;
    }

    @Override
    public void paint(DrawContext dc, Shape allocation) {
        super.paint(dc, allocation);
        paintListLabel(dc, allocation.getBounds());
    }

    /** Paints the list label before the first line of a list paragraph. */
    private void paintListLabel(DrawContext dc, Rectangle alloc) {
        LineBlockLayout block = getFirstBlock();
        Element para = getParagraph();
        if (block == null || para == null || block.getOffset(0) != 0
                || !ElementFormatter.isLeadingElement(para, block.getLeadingOffset())) {
            return;
        }
        XMLDocument doc = (XMLDocument) para.getDocument();
        AttributeSet2 attrs = para.getAttributes();
        CharStyle label = ModelUtil.getCharStyle(attrs, doc.getStyleSheet());
        if (label == null || label.getText() == null || label.getText().length() == 0) {
            return;
        }
        int x = ModelUtil.getLeftIndent(attrs, doc.getStyleSheet())
                + ModelUtil.getFirstLineIndent(attrs, doc.getStyleSheet());
        int baseline = block.getLeftInset() + block.getLineBefore()
                + Math.max(block.getObjectHeight(), block.getAscent());
        Font font = label.getFont();
        if (font == null) {
            Element run = doc.getCharacterElement(para.getStart());
            font = doc.getStyleSheet().getFont(run.getAttributes(), (byte) 0);
        }
        Color color = label.getColor();
        dc.setFont(font);
        dc.setColor(color != null ? color : ModelUtil.getTextColor(attrs));
        dc.drawString(FontMetricsUtil.mapSymbols(font, label.getText()), alloc.x + Math.max(0, x), alloc.y + baseline);
    }
}
