/*
 * Lays out a table-like block of LineLayout rows, using indent as the gap after an optional
 * leading line, before each row and after the last row. getLineBottom turns row counts into
 * vertical positions. The cell-height helpers convert absolute positions into row-relative offsets
 * before handing them to LineLayout. computeHeight sums the rows, the last row's cellHeights[3]
 * and any border spacing, then refreshes each row's height. collectWrapRegion gathers floats from
 * nested rows until one blocks wrapping below a given y.
 */
package com.tf.write.model.view5.layout;

import com.tf.write.model.BorderStyle;
import com.tf.write.model.ColumnWidths;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.view5.ViewState;
import com.tf.write.model.view5.view.SpacingCalculator;

import java.awt.Rectangle;

public class ParagraphLayout extends BaseLayout {
    private Element element = null;
    private ColumnWidths style = null;
    private int indent = 0;
    private LineLayout leadingLine = null;

    public ParagraphLayout(Element element, ColumnWidths style, int width,
            int indent, LineLayout leadingLine) {
        this.element = element;
        this.style = style;
        // Adds 105 to the width, as LineLayout does for its own width.
        this.width = width + 105;
        this.indent = indent;
        this.leadingLine = leadingLine;
    }

    public Element getElement() {
        return element;
    }

    public ColumnWidths getStyle() {
        return style;
    }

    // The table views' names: the column grid, the first row's index, the top of row n, the
    // height of the repeated header row and the table's height.
    public ColumnWidths getColumnWidths() { return getStyle(); }

    public int getFirstRowIndex() { return getFirstLineIndent(); }

    public int getLineOffset(int n) { return getLineBottom(n); }

    public int getLeadingLineHeight() { return getLeadingBottom(); }

    public int getTotalHeight() { return getHeight(); }

    public int getIndent() {
        return indent;
    }

    public LineLayout getLeadingLine() {
        return leadingLine;
    }

    public int getLeadingBottom() {
        if (leadingLine == null) {
            return 0;
        }
        return indent + leadingLine.getHeight();
    }

    public int getLastLineBottom() {
        int n = getLayoutCount();
        if (n == 0) {
            return indent;
        }
        return getLineBottom(n);
    }

    /**
     * Starts at the leading bottom and adds an indent before each of the first n rows, their
     * heights, and a final indent. With indent 5, a leading line of 20 and rows of 30 and 40, this
     * gives 30 for n 0 and 110 for n 2. An n above the row count returns indent.
     */
    public int getLineBottom(int n) {
        if (n > getLayoutCount()) {
            return indent;
        }
        int y = getLeadingBottom();
        for (int i = 0; i < n; i++) {
            y += indent;
            LineLayout line = (LineLayout)getLayout(i);
            int height = line.computeWidth(true);
            if (height == 0) {
                // No height known for this line yet; look it up through the cells.
                return findLineOffset(n + getFirstLineIndent());
            }
            y += height;
        }
        y += indent;
        return y;
    }

    /**
     * height is an end row. The first row with a cell ending there gives that cell's bottom plus
     * the row's top plus indent; when no row has one, the result is -1.
     */
    public int findLineOffset(int height) {
        int n = getLayoutCount();
        int offset = -1;
        for (int i = 0; i < n; i++) {
            LineLayout line = (LineLayout)getLayout(i);
            offset = line.getCellBottom(height);
            if (offset != -1) {
                offset += getLineBottom(i);
                break;
            }
        }
        return (offset != -1) ? offset + indent : -1;
    }

    /**
     * Converts y into each row's own coordinates (minus its top and indent) before setCellHeight
     * matches column against the cells' end rows.
     */
    public void setColumnPosition(int column, int y) {
        for (int i = 0; i < getLayoutCount(); i++) {
            int offset = y - getLineBottom(i) - indent;
            LineLayout line = (LineLayout)getLayout(i);
            line.setCellHeight(column, offset);
        }
    }

    /**
     * Raises height to at least the lowest spanning cell, stretches the matching cells of every
     * row to it, and returns the height used.
     */
    public int expandToHeight(int column, int height) {
        height = Math.max(height, computeMaxLineBottom(column));
        for (int i = 0; i < getLayoutCount(); i++) {
            int offset = height - getLineBottom(i) - indent;
            LineLayout line = (LineLayout)getLayout(i);
            line.extendCells(column, offset);
        }
        return height;
    }

    private int computeMaxLineBottom(int column) {
        int max = 0;
        for (int i = 0; i < getLayoutCount(); i++) {
            LineLayout line = (LineLayout)getLayout(i);
            max = Math.max(max, 
                    line.computeMaxSpanBottom(column) + getLineBottom(i));
        }
        return max + indent;
    }

    /**
     * Needs at least one row, and cellHeights with four entries in each cell of the last row. A
     * last row bottom of 110 with skipIndent and indent 5 gives 105; a largest cellHeights[3] of 4
     * then gives 109, before border spacing.
     */
    public void computeHeight(boolean skipIndent) {
        height = getLastLineBottom() - (skipIndent ? indent : 0);
        LineLayout line = (LineLayout)getLayout(getLayoutCount() - 1);
        int maxY = 0;
        for (int i = 0; i < line.getLayoutCount(); i++) {
            CellLayout cell = (CellLayout)line.getLayout(i);
            maxY = Math.max(maxY, cell.cellHeights[3]);
        }
        height += maxY;

        if (indent > 0) {
            BorderStyle bs = ModelUtil.getBorder(
                    getElement().getAttributes(), 2);
            height += SpacingCalculator.getBorderSpacing(bs);
        }

        // Update the heights of all the lines that belong to this paragraph.
        for (int j = 0; j < getLayoutCount(); j++) {
            LineLayout layout = (LineLayout)getLayout(j);
            layout.updateHeight();
        }
    }

    /**
     * Index of the first row; needs at least one row.
     */
    public int getFirstLineIndent() {
        return ((LineLayout)getLayout(0)).getIndex();
    }

    /**
     * Returns a position, not an index: the last row bottom not greater than yCoord, scanning from
     * the last row, or -1 when there is none.
     */
    public int findLineAtOrBefore(int yCoord) {
        for (int i = getLayoutCount(); i > 0; i--) {
            int lineBottom = getLineBottom(i);
            if (lineBottom <= yCoord) {
                return lineBottom;
            }
        }
        return -1;
    }

    public LayoutBoxList collectWrapRegion(int y,
                                                   int[] yNextToLook) {
        // yNextToLook is an out value, left at -1 unless the search stops early.
        yNextToLook[0] = -1;
        LayoutBoxList region = new LayoutBoxList();

        int numLines = getLayoutCount();
        for (int i = 0; i < numLines; i++) {
            LineLayout line = (LineLayout) getLayout(i);

            // Fail fast.
            if (!line.hasNestedFloats()) {
                continue;
            }

            // collectFloats also appends the nested floats into the row's own list.
            LayoutBoxList floats = line.collectFloats();
            for (int fidx = 0; fidx < floats.size(); fidx++) {
                LayoutBox box = floats.get(fidx);

                region.add(box.getShape(), box.getBottom());

                // A float reaching below y with any wrap type other than 3 or 4 ends the search,
                // and yNextToLook then holds the bottom of the row after it.
                if (y < box.getBottom()) {
                    // Wrap types 3 and 4 do not end the search.
                    switch (box.getShape().getWrapType()) {
                    case 3:
                    case 4:
                        break;
                    default:
                        {
                                yNextToLook[0] = getLineBottom(i + 1);
                            return (region.hasEntries() ? region : null);
                                    }
                    }
                }
            }

        }

        // Returns null rather than an empty list when no float was found.
        return (region.hasEntries() ? region : null);
    }

    public void setLinePosition(int x, int y) {
        for (int i = 0; i < getLayoutCount(); i++) {
            LineLayout line = (LineLayout)getLayout(i);
            line.shiftPosition(x, y);
        }
    }

    /**
     * Returns false whether or not the bounds were recomputed.
     */
    @Override
    public boolean updateLayout(Layout newLayout, Rectangle bounds,
            ViewState state) {

        // Recompute the bounds when the base layout reports a change.
        if (super.updateLayout(newLayout, bounds, state)) {
            newLayout.computeBounds(computeBounds(bounds));
        }

        return false;
    }

    @Override
    protected Rectangle computeBounds(Rectangle bounds) {
        int x = getPosition(0);
        int y = getPosition(1);
        int width = getDimension(0);
        int height = getDimension(1);

        // Pad the bounds below and to the left.
        height += 15;
        x -= 60;
        width += 60;
        return createBounds(x, y, width, height, bounds);
    }

}
