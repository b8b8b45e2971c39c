package com.tf.write.model.view5.view;

import com.tf.write.model.BorderStyle;
import com.tf.write.model.BorderStyles;
import com.tf.write.model.ColumnWidths;
import com.tf.write.model.Element;
import com.tf.write.model.HitInfo;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.view5.ElementOffsetProvider;
import com.tf.write.model.view5.format.TableFormat;
import com.tf.write.model.view5.layout.CellLayout;
import com.tf.write.model.view5.layout.Layout;
import com.tf.write.model.view5.layout.LineLayout;
import com.tf.write.util.UnitConverter;

import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.Position;

/**
 * The view of a table row: its cells side by side. A cell's shading is painted before its text.
 */
public class RowView2 extends CompositeView {

    public RowView2(Layout layout, ElementOffsetProvider provider) {
        super(layout, provider);
    }

    @Override
    protected int getAxis() {
        return 0;
    }

    public LineLayout getLineLayout() {
        return (LineLayout) getLayout();
    }

    /** The row's index in its table. */
    public int getRowIndex() {
        return getLineLayout().getRowIndex();
    }

    /** The height of the first line of the row's first cell. */
    public int getLineHeight() {
        if (getViewCount() == 0) {
            return 0;
        }
        Layout cell = getView(0).getLayout();
        return cell.getChildCount() > 0 ? cell.getChild(0).getDimension(1) : cell.getDimension(1);
    }

    /** The x of the cell that holds the offset within the row, or -1. */
    public int getCellOffset(int offset) {
        int index = getViewIndexAtPosition(offset);
        return index >= 0 ? getView(index).getOffset(0) : -1;
    }

    /**
     * The x of the row's cell edges (layout units), from the left edge of the first cell to the
     * right edge of the last, each moved by x and less the half spacing.
     */
    public int[] computeCellRowOffsets(int offset, int x, Element table, ColumnWidths grid, TableFormat format,
            int halfSpacing) {
        int n = getViewCount();
        if (n == 0) {
            return null;
        }
        int[] edges = new int[n + 1];
        for (int i = 0; i < n; i++) {
            edges[i] = x + getOffset(0) + getView(i).getOffset(0) - halfSpacing;
        }
        BaseView last = getView(n - 1);
        edges[n] = x + getOffset(0) + last.getOffset(0) + last.getSpan(0) + halfSpacing;
        return edges;
    }

    @Override
    protected void paintChild(DrawContext dc, Rectangle alloc, int index) {
        BaseView cell = getView(index);
        Element e = cell.getElement();
        BorderStyles shading = e != null ? ModelUtil.getCellShading(e.getAttributes()) : null;
        if (shading != null && !BorderStyles.isEmpty(shading)) {
            DecorationPainter.fill(dc, alloc, shading);
        }
        super.paintChild(dc, alloc, index);
    }

    /** Fills the row with the table's shading, under the cells. */
    public void paintTableBorders(DrawContext dc, Rectangle bounds, BorderStyles shading, boolean first, boolean last) {
        DecorationPainter.fill(dc, bounds, shading);
    }

    /**
     * Paints the cells' own borders, for a table whose cells stand apart (with spacing): each
     * cell's sides (CellView.paintCellBorders), and the table's sides given on the outer cells
     * (top only on the first row, bottom only on the last).
     */
    public void paintRowCells(DrawContext dc, Rectangle rowBounds, int spacing, BorderStyle top,
            BorderStyle bottom, BorderStyle left, BorderStyle right) {
        for (int i = 0; i < getViewCount(); i++) {
            BaseView cell = getView(i);
            ((CellView) cell).paintCellBorders(dc, new Rectangle(rowBounds.x + cell.getOffset(0),
                    rowBounds.y + cell.getOffset(1), cell.getSpan(0), cell.getSpan(1)));
        }
        // the table's own frame around the row
        CellBorderHolder frame = new CellBorderHolder(null);
        frame.sections = new BorderStyle[] {top, left, bottom, right};
        Rectangle screen = UnitConverter.toScreen(rowBounds, dc.getScale());
        SpacingCalculator.paintBorders(dc, frame, screen, SpacingCalculator.computeSpacing(frame, 0, dc, screen, true, true));
    }

    // ------------------------------------------------------------------ hits

    public HitInfo getHitTarget(float x, float y, Rectangle bounds, Position.Bias[] bias) {
        return viewToModelPosition(x, y, bounds, bias);
    }

    public int getHitArea(float x, float y, Rectangle bounds) {
        return hitTest(x, y, bounds);
    }

    // ------------------------------------------------------------------ caret movement

    /** A line up, within the cell at the offset; the table goes on to the row above. */
    @Override
    public int getPrevVisualPosition(int pos, Rectangle a, Position.Bias b, int[] biasRet, int direction) {
        int index = getViewIndexAt(pos);
        if (index < 0) {
            return Integer.MIN_VALUE;
        }
        Rectangle r = new Rectangle(a);
        childAllocation(index, r);
        return getView(index).getPrevVisualPosition(pos, r, b, biasRet, direction);
    }

    /** A line down, within the cell at the offset; the table goes on to the row below. */
    @Override
    public int getNextVisualPosition(int pos, Rectangle a, Position.Bias b, int[] biasRet, int direction) {
        int index = getViewIndexAt(pos);
        if (index < 0) {
            return Integer.MIN_VALUE;
        }
        Rectangle r = new Rectangle(a);
        childAllocation(index, r);
        return getView(index).getNextVisualPosition(pos, r, b, biasRet, direction);
    }

    private int cellAtX(int x, Rectangle a) {
        int n = getViewCount();
        for (int i = 0; i < n; i++) {
            if (x < a.x + getView(i).getOffset(0) + getView(i).getSpan(0)) {
                return i;
            }
        }
        return n - 1;
    }

    @Override
    public int getNorthVisualPosition(int x, Rectangle a, Position.Bias b, int[] biasRet, int direction) {
        int index = cellAtX(x, a);
        if (index < 0) {
            return Integer.MIN_VALUE;
        }
        Rectangle r = new Rectangle(a);
        childAllocation(index, r);
        return getView(index).getNorthVisualPosition(x, r, b, biasRet, direction);
    }

    @Override
    public int getSouthVisualPosition(int x, Rectangle a, Position.Bias b, int[] biasRet, int direction) {
        int index = cellAtX(x, a);
        if (index < 0) {
            return Integer.MIN_VALUE;
        }
        Rectangle r = new Rectangle(a);
        childAllocation(index, r);
        return getView(index).getSouthVisualPosition(x, r, b, biasRet, direction);
    }

    @Override
    public Shape modelToView(int pos, Shape a) throws com.tf.write.model.DocumentException {
        return modelToView(pos, a, Position.Bias.Forward, false);
    }
}
