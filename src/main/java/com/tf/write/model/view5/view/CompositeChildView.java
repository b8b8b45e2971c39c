package com.tf.write.model.view5.view;

import com.tf.write.model.DocumentException;
import com.tf.write.model.Element;
import com.tf.write.model.view5.ElementOffsetProvider;
import com.tf.write.model.view5.layout.Column;
import com.tf.write.model.view5.layout.Layout;
import com.tf.write.model.view5.utils.ViewUtil;

import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.Position;

/**
 * The view of a text column of a page, or of a header or footer: its lines and tables from top
 * to bottom.
 */
public class CompositeChildView extends CompositeView {

    public CompositeChildView(Layout layout, ElementOffsetProvider provider) {
        super(layout, provider);
    }

    /** The height of the content flowed into the column. */
    public int getLineHeight() {
        Layout l = getLayout();
        if (l instanceof Column) {
            return ((Column) l).getContentHeight();
        }
        int h = 0;
        for (int i = 0; i < l.getChildCount(); i++) {
            Layout c = l.getChild(i);
            h = Math.max(h, c.y + c.getDimension(1));
        }
        return h;
    }

    /** The width of the column; limit is an offset the caller may stop at, unused. */
    public int getContentWidth(int limit) {
        return getSpan(0);
    }

    /** The range of the line at the offset as {start, end}, or null. */
    public int[] getSpans(int pos) {
        int index = getViewIndexAt(pos);
        if (index < 0) {
            return null;
        }
        BaseView v = getView(index);
        return new int[] {v.getStartOffset(), v.getEndOffset()};
    }

    /** The range of the line at the offset with the x given, as {start, end, x}, or null. */
    public int[] getChildSpansAt(int pos, int x) {
        int[] spans = getSpans(pos);
        return spans == null ? null : new int[] {spans[0], spans[1], x};
    }

    /** The range of the line above the one at the offset with the y given, as {start, end, y}, or null. */
    public int[] getChildSpansAbove(int pos, int y) {
        int index = getViewIndexAt(pos);
        if (index <= 0) {
            return null;
        }
        BaseView v = getView(index - 1);
        return new int[] {v.getStartOffset(), v.getEndOffset(), y};
    }

    /** The offset at x on the last line, entering the column from below. */
    public int positionAbove(int x, Rectangle alloc) {
        return getSouthVisualPosition(x, alloc, Position.Bias.Forward, new int[] {-1, -1}, 0);
    }

    /** The offset at x on the first line, entering the column from above. */
    public int positionBelow(int x, Rectangle alloc) {
        return getNorthVisualPosition(x, alloc, Position.Bias.Forward, new int[] {-1, -1}, 0);
    }

    /** The position before the offset. */
    public int positionLeft(int pos, int x, Rectangle alloc, Position.Bias b, int[] biasRet) {
        return getNorthOffset(pos, b, biasRet, 0);
    }

    /** The position after the offset. */
    public int positionRight(int pos, int x, Rectangle alloc, Position.Bias b, int[] biasRet) {
        return getSouthOffset(pos, b, biasRet, 0);
    }

    /** The caret's shape at the offset. */
    public Shape getChildCaretShape(int pos, Shape alloc) throws DocumentException {
        return modelToView(pos, alloc, Position.Bias.Forward, false);
    }

    /** The section the column shows. */
    public Element getContainerElement() {
        Element root = getModelElement();
        return root == null ? null : ViewUtil.findElement(root, getStartOffset(), ViewUtil.PAGE);
    }
}
