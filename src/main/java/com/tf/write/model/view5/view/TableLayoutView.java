/*
 * Displays a table as a vertical stack of row views, with an optional leading-line view inserted
 * as the first child, and handles painting, hit testing, position mapping and caret movement for
 * it. Painting runs super.paint, which is given the bounds, and then draws either the whole border
 * grid at once (paintGrid, when the table has no indent) or per-row cell borders (paintCells).
 * Point lookups walk the rows top to bottom, reusing the rectangle that findChildAt overwrites,
 * and turn a point into a document position, a HitInfo or an integer area code. The headerLine
 * field is set once in createChildViews and is read by the hit-test and navigation code so that
 * the leading line can be skipped. The visual-position methods route through the row that holds
 * the position, write row bounds into the inherited tempBounds scratch rectangle, and always set
 * x[1] to -1 on the way out.
 */
package com.tf.write.model.view5.view;

import com.tf.write.Config;
import com.tf.write.model.Element;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.Attributes;
import com.tf.write.model.BorderStyle;
import com.tf.write.model.DocumentException;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.BorderStyles;
import com.tf.write.model.PositionRange;
import com.tf.write.model.HitInfo;
import com.tf.write.model.RangeHitResult;
import com.tf.write.model.ColumnWidths;
import com.tf.write.model.CaretHitResult;
import com.tf.write.model.CellOffsets;
import com.tf.write.model.ActionDispatcher;
import com.tf.write.model.AbstractSectionsHolder;
import com.tf.write.model.view5.ElementOffsetProvider;
import com.tf.write.model.view5.format.TableFormat;
import com.tf.write.model.view5.layout.CellLayout;
import com.tf.write.model.view5.layout.Layout;
import com.tf.write.model.view5.layout.LineLayout;
import com.tf.write.model.view5.layout.ParagraphLayout;
import com.tf.write.model.view5.utils.ViewUtil;
import com.tf.write.util.UnitConverter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.ArrayList;

import javax.swing.text.Position;

/**
 * View of a table; its children are the row views.
 */
public class TableLayoutView extends CompositeView {
    /** Table grid line style */
    public static final Stroke borderStroke = new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);

    /** Table grid line color */
    public static final Color gridColor = Color.LIGHT_GRAY;

    /** default border style */
    private static final BorderStyle defaultBorder =
                       new BorderStyle(5, 2, 0, false, false, new Color(99, 154, 231));

    /** View of the leading line, or null if the table has none. */
    private BaseView headerLine;

    /**
     * Constructs a table layout view.
     *
     * @param layout the layout of the table.
     */
    public TableLayoutView(final Layout layout, final ElementOffsetProvider elementOffsetProvider) {
        super(layout, elementOffsetProvider);

        // Stays null until createChildViews finds a leading line, so every later check against
        // headerLine is false for tables without one.
        headerLine = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getAxis() {
        // Axis 1 is the axis whose offsets and spans this class adds to y coordinates throughout,
        // so the child views are stacked vertically.
        return 1;
    }

    /**
     * Forwards the call to the superclass and inserts a view for the leading line
     * if it exists.
     */
    @Override
    protected void createChildViews() {
        // The superclass builds one view per row layout first; the leading-line view is inserted
        // afterwards so that it ends up in front of them.
        super.createChildViews();

        // The layout is cast to ParagraphLayout without a check, so this view must be built on a
        // table paragraph layout.
        LineLayout header = ((ParagraphLayout) getLayout()).getLeadingLine();
        if (header != null) {
            BaseView[] views = new BaseView[1];
            views[0] = createView(header, offsetProvider);
            headerLine = views[0];
            // replace(0, 0, ...) inserts at index 0 without removing anything, which shifts every
            // row view up by one index; findRowForOffset and the navigation methods add 1 back
            // when view 0 is headerLine.
            replace(0, 0, views);
        }
    }

    /**
     * forwards the decision to the child views.
     */
    @Override
    protected boolean containsOffset(int position) {
        // Returns true as soon as any child, including the leading line, claims the position; a
        // view with no children returns false.
        for (int i = 0; i < getViewCount(); i++) {
            BaseView child = getView(i);
            if (child.containsOffset(position)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Translates between the view to the model.
     *
     * @param x the x coordinate on the document
     * @param y the y coordinate on the document
     * @param rect the current drawing area.
     * @param biasReturn receives the bias of the returned position.
     * @param viewIndex passed on to the child views.
     * @return the position, or -1, if the table view's area is not hit.
     */
    @Override
    public int viewToModel(float x, float y, Shape rect, Position.Bias[] biasReturn, int viewIndex) {
        // Rows are measured against the inner allocation, and findChildAt later overwrites this
        // rectangle with a row's allocation, which is why it is recomputed on each pass.
        Rectangle area = getInsideAllocation(rect);

        if (isBefore((int)x, (int)y, area)) {
            // The point lies before the table area; the first choice is the position reached by
            // moving in direction 3 from the start (-1), and failures during that search leave the
            // value at -1.
            int headbias = -1;

            try {
                headbias = getNextVisualPositionFrom(-1, Position.Bias.Forward, rect, 3, biasReturn, viewIndex);
            } catch (DocumentException | IllegalArgumentException ignored) {
            }

            if (headbias != -1) {
                return headbias;
            }

            // Fallback: the view's start offset with forward bias.
            headbias = getStartOffset();
            biasReturn[0] = Position.Bias.Forward;

            // With a leading line, the position should come from the first table row below it, so
            // rows are probed at a fixed y instead of at the clicked y.
            if (headerLine != null) {
                // Let the first row below the leading line find the position.
                int i = 0;

                while (i < getViewCount()) {
                    BaseView child = getView(1);
                    // The probe y is 20 units below the top offset of the view at index 1, which
                    // is the first table row when a leading line is present.
                    float rowY = area.y + child.getOffset(1) + 20;
                    BaseView row = findChildAt((int)x, (int)rowY, area, i);

                    if (row == null) {
                        break;
                    }

                    int bias = row.viewToModel(x, rowY, area, biasReturn, viewIndex);

                    // A position reported by the leading-line view itself is ignored, so a click
                    // above the table lands in a real row.
                    if (bias > -1 && row != headerLine) {
                        return bias;
                    }

                    // Search resumes after the row just tried; because findChildAt wrote that
                    // row's allocation into area, area must be reset to the table's inner
                    // allocation before the next search.
                    i = indexOf(row) + 1;
                    area = getInsideAllocation(rect);
                }
                // No table row produced a position, so the start offset chosen above is kept.
                return headbias;
            }

            return headbias;
        }
        else if (isAfter((int)x, (int)y, area)) {
            int tailbias = -1;

            try {
                // Point lies after the table: direction 7 from -1 is tried first; if that fails,
                // one less than the end offset is used as the last position of the view.
                tailbias = getNextVisualPositionFrom(-1, Position.Bias.Forward, rect, 7, biasReturn, viewIndex);
            } catch (DocumentException | IllegalArgumentException ignored) {
            }

            if (tailbias == -1) {
                tailbias = getEndOffset() - 1;
                biasReturn[0] = Position.Bias.Forward;
            }

            return tailbias;
        }

        int i = 0;

        while (i < getViewCount()) {
            // Rows are tried in order from index i; findChildAt also accepts a row that matches
            // only on y, so a point to the left or right of a row still reaches that row.
            BaseView row = findChildAt((int)x, (int)y, area, i);

            if (row == null) {
                break;
            }

            int bias = row.viewToModel(x, y, area, biasReturn, viewIndex);

            // A hit in the leading line is not returned. Instead, y is moved 20 units below the
            // top of view 1, so the remaining rows are probed at that height and the result comes
            // from a table row.
            if (bias > -1) {
                if (row != headerLine) {
                    return bias;
                }
                else {
                    BaseView child = getView(1);
                    y = area.y + child.getOffset(1) + 20;
                }
            }

            // Continue after the row just tried, restoring area because findChildAt overwrote it
            // with that row's allocation.
            i = indexOf(row) + 1;
            area = getInsideAllocation(rect);
        }

        // -1 means no row under the point produced a position.
        return -1;
    }

    /**
     * Returns the shape of the given position, as computed by the row that holds it.
     */
    public Shape modelToView(int pos, Shape rect)
        throws DocumentException {
        // Get the child view for the position.
        int index = getViewIndexAtPosition(pos);

        // getViewIndexAtPosition returns -1 for a position outside every child, and that case is
        // reported as a DocumentException carrying the position.
        if ((index == -1) || (index >= getViewCount())) {
            throw new DocumentException("Position not represented by view", pos);
        }

        // Every child, including the leading-line view made by createView, is cast to RowView2
        // here.
        RowView2 rowView = (RowView2) getView(index);

        // The row's own allocation is derived from the table's rect; if no allocation can be
        // derived, the result is null and the row is not asked.
        rect = getChildAllocation(index, rect);

        if (rect == null) {
            return null;
        }

        return rowView.modelToView(pos, rect);
    }

    /**
     * Scans the children from resultIndex and returns the first whose allocation contains the
     * point, or whose vertical extent contains y. As a side effect, result is overwritten with
     * that child's allocation, and callers pass it straight on to the child. Returns null and
     * leaves result unchanged when no child matches.
     */
    protected BaseView findChildAt(int x, int y, Rectangle result, int resultIndex) {
        // A row is also hit if only the y coordinate lies within its allocation.
        for (int i = resultIndex; i < getViewCount(); i++) {
            // Each candidate is tested on a copy, so result keeps the parent allocation until a
            // match is found.
            Rectangle testRect = (Rectangle) result.clone();
            childAllocation(i, testRect);

            if (testRect.contains(x, y)) {
                childAllocation(i, result); // result becomes the child's allocation
                return getView(i);
            }

            // The y test includes the bottom edge. For example, with a row at y 100 and height 40,
            // a point at y 140 far to the right still returns that row, because it is tested
            // before the next row.
            if ((testRect.y <= y) && (y <= testRect.y + testRect.height)) {
                childAllocation(i, result); // result becomes the child's allocation
                return getView(i);
            }
        }

        return null;
    }


    /**
     * Paints the table.
     *
     * @param context the DrawContext
     * @param rect the bounds of the area to be painted.
     */
    @Override
    public void paint(DrawContext context, Shape rect) {
        // Non-rectangular shapes are reduced to their bounding box, so the children and the grid
        // are painted against a plain rectangle.
        Rectangle bounds = (rect instanceof Rectangle) ? (Rectangle) rect : rect.getBounds();

        // Row contents are painted by the superclass before any grid lines, so the lines drawn
        // next appear on top of the cell text.
        super.paint(context, bounds);

        ParagraphLayout pLayout = (ParagraphLayout) getLayout();

        // Without indent the whole grid is painted at once.
        if (pLayout.getIndent() == 0) {
            // A table with no indent has all its borders drawn from one collapsed grid; an
            // indented table has them drawn row by row through paintCells.
            paintGrid(context, bounds, pLayout);
        }
        else {
            paintCells(context, bounds, pLayout.getElement().getAttributes());
        }
    }

    /** Overwritten so the RowViews get the border painting information. */
    @Override
    protected void paintChild(DrawContext context, Rectangle bounds, int i) {
        // Table-level borders come from the table element's attributes and are looked up again for
        // every child painted.
        AttributeSet2 tableAttributes = ((ParagraphLayout) getLayout()).getElement().getAttributes();
        BorderStyles bs = ModelUtil.getTableBorders(tableAttributes);
        RowView2 row;

        row = (RowView2) getView(i);

        // Table borders are painted under the row contents and only when the table defines any.
        // The first child is flagged as top and the last as bottom, so with a leading line the
        // leading line counts as the top row.
        if (!BorderStyles.isEmpty(bs)) {
            row.paintTableBorders(context, bounds, bs, i == 0, i == (getViewCount() - 1));
        }
        row.paint(context, bounds);
    }

    /**
     * Paint table cell background color and cell borders.
     */
    private void paintCells(DrawContext context, Rectangle bounds, AttributeSet2 tableAS) {
        // Rows are laid out relative to bounds.x and bounds.y; each row's offsets are added to
        // these.
        final int rows = getViewCount();
        final int xOffset = bounds.x;
        final int yOffset = bounds.y;
        // A null clip means everything is painted; otherwise rows outside the clip are skipped.
        final Rectangle clip = context.getClipBounds();

        // The table indent is passed to every row so that the cell borders can allow for it.
        int indent = ((ParagraphLayout) getLayout()).getIndent();

        // needed to paint outer borders only
        BorderStyle top = ModelUtil.getTableBorder(tableAS, 0);
        // Side indices are used with the pairing these variable names give: 0 top, 2 bottom, 1
        // left, 3 right.
        BorderStyle bottom = ModelUtil.getTableBorder(tableAS, 2);
        BorderStyle left = ModelUtil.getTableBorder(tableAS, 1);
        BorderStyle right = ModelUtil.getTableBorder(tableAS, 3);

        // for each Row
        for (int row = 0; row < rows; row++) {
            RowView2 rowView = (RowView2) getView(row);

            // The inherited tempBounds rectangle is reused for every row, so each iteration
            // overwrites all four fields before use.
            tempBounds.x = xOffset + rowView.getOffset(0);
            tempBounds.y = yOffset + rowView.getOffset(1);
            tempBounds.width = rowView.getSpan(0);

            // default height: the visible height of the line
            tempBounds.height = ((LineLayout) rowView.getLayout()).getVisibleHeight();

            // Rows other than the last use only their visible line height.
            if (row == rows - 1) {
                // the last row also covers the largest bottom height of its cells
                LineLayout line = (LineLayout) rowView.getLayout();
                int decHeight = 0;

                for (int c = 0; c < line.getChildCount(); c++) {
                    CellLayout cl = (CellLayout) line.getChild(c);

                    // Takes the largest cellHeights[3] over the last row's cells. For example,
                    // values 0, 40 and 15 add 40 to the last row's painted height.
                    decHeight = Math.max(decHeight, cl.cellHeights[3]);
                }

                tempBounds.height += decHeight;
            }

            // Perform intersects test first
            if (clip == null || tempBounds.intersects(clip)) {
                // The table's top border is passed only for the first row and its bottom border
                // only for the last; left and right are passed for every row.
                rowView.paintRowCells(context, tempBounds, indent, (row == 0) ? top : null,
                          (row == rows - 1) ? bottom : null, left, right);
            }
        }
    }

    /**
     * Creates a border holder for a given cell in a row.
     */
    private AbstractSectionsHolder createCellBorders(int index, LineLayout currentRow, LineLayout prevRow, LineLayout nextRow) {
        // Builds a four-side border holder for one cell, in which each side shared with a
        // neighbour is the collapse of the two touching borders. Sections 0, 1, 2 and 3 are filled
        // as top, left, bottom and right.
        AbstractSectionsHolder al = new ColumnBorderSpec(this);
        al.sections = new BorderStyle[4];
        CellLayout cell = (CellLayout) currentRow.getChild(index);
        Element cellElement = cell.getElement();
        // Cells are located by column: the cell covers columns cellOffset up to, but not
        // including, endOffset. For example, offset 2 with span 3 gives endOffset 5, so columns 2,
        // 3 and 4.
        int cellOffset = CellOffsets.getCellOffset(cell.getElement());
        int cellcolSpan = ModelUtil.getColumnSpan(cellElement.getAttributes());
        int endOffset = cellOffset + cellcolSpan;


        // BORDER TOP
        if (prevRow != null) {
            // cells of the previous row within the span of this cell
            ArrayList al2 = new ArrayList<>();
            // Collects the previous row's cells that fall within this cell's column range; only
            // the first one found is used for the shared edge.
            ActionDispatcher.findCellsInRange(prevRow.getElement(), cellOffset, endOffset, al2);

            if (al2.size() != 0) {
                // get previous cell bottom border
                Element adjacentCellEl = (Element) al2.get(0);
                // The upper cell's bottom border (side 2) meets this cell's top border (side 0),
                // and collapse picks the one that wins.
                BorderStyle prev3 = ModelUtil.getCellBorder(adjacentCellEl.getAttributes(), 2);
                BorderStyle curr0 = ModelUtil.getCellBorder(cellElement.getAttributes(), 0);

                // collapse to choose winning border style
                al.sections[0] = BorderStyle.collapse(prev3, curr0);
            }
            else {
                // No cell above within this span, so the cell keeps its own top border. The same
                // applies to the first row, which has no previous row.
                al.sections[0] = ModelUtil.getCellBorder(cellElement.getAttributes(), 0);
            }
        }
        else {
            al.sections[0] = ModelUtil.getCellBorder(cellElement.getAttributes(), 0);
        }

        // BORDER BOTTOM
        if (nextRow != null) {
            final ArrayList al2 = new ArrayList<>();
            // Same search in the next row; the first cell found supplies the top border that meets
            // this cell's bottom.
            ActionDispatcher.findCellsInRange(nextRow.getElement(),
                                       cellOffset,
                                       endOffset,
                                       al2);

            if (al2.size() != 0) {
                BorderStyle curr2 = ModelUtil.getCellBorder(cellElement.getAttributes(), 2),
                                   next0,
                                   collapsed;

                next0 = ModelUtil.getCellBorder(((Element) al2.get(0)).getAttributes(), 0);

                // collapse to choose winning border style
                collapsed = BorderStyle.collapse(curr2, next0);
                al.sections[2] = collapsed;
            }
            else {
                // Nothing below within the span, or no next row, so the cell's own bottom border
                // is used.
                al.sections[2] = ModelUtil.getCellBorder(cellElement.getAttributes(), 2);
            }
        }
        else {
            al.sections[2] = ModelUtil.getCellBorder(cellElement.getAttributes(), 2);
        }

        // check if we're a cell towards the left of a row.
        if (index > 0) {
            // Get cell to our left
            CellLayout adjacentCell = (CellLayout) currentRow.getChild(index - 1);

            Element adjacentCellEl = adjacentCell.getElement();
            BorderStyle prev1 = ModelUtil.getCellBorder(adjacentCellEl.getAttributes(), 3);
            BorderStyle curr3 = ModelUtil.getCellBorder(cellElement.getAttributes(), 1);
            // The left neighbour's right border (side 3) is collapsed with this cell's left border
            // (side 1). The first cell in the row keeps its own left border.
            al.sections[1] = BorderStyle.collapse(prev1, curr3);
        }
        else {
            al.sections[1] = ModelUtil.getCellBorder(cellElement.getAttributes(), 1);
        }

        // The right edge is shared only when a cell follows in this row; the last cell keeps its
        // own right border.
        if (index < (currentRow.getChildCount() - 1) ) {
            Element adjacentCellEl = ((CellLayout) currentRow.getChild(index + 1)).getElement();
            BorderStyle curr1 = ModelUtil.getCellBorder(cellElement.getAttributes(), 3);
            BorderStyle next3 = ModelUtil.getCellBorder(adjacentCellEl.getAttributes(), 1);

            al.sections[3] = BorderStyle.collapse(curr1, next3);
        }
        else {
            al.sections[3] = ModelUtil.getCellBorder(cellElement.getAttributes(), 3);
        }

        return al;
    }

    /**
     * Finds a cell layout whose cell ends offset is the same as the given offset.
     */
    private int findCellIndexStart(int index, LineLayout lLayout) {
        // Returns the first cell whose last covered column is one before index. For example, a
        // cell at column 1 with span 2 matches index 3. Returns -1 when no cell ends there.
        for (int i = 0; i < lLayout.getChildCount(); i++) {
            CellLayout cLayout = (CellLayout) lLayout.getChild(i);

            if (CellOffsets.getCellOffset(cLayout.getElement())
                + ModelUtil.getColumnSpan(cLayout.getElement().getAttributes()) == index) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Finds a cell layout whose span contains the given offset.
     */
    private int findCellIndexSpan(int index, LineLayout lLayout) {
        // The column range is half-open. A cell with astart 2 and aend 4 matches index 2 or 3 but
        // not 4, so a column boundary belongs to the cell on its right.
        for (int i = 0; i < lLayout.getChildCount(); i++) {
            CellLayout cLayout = (CellLayout) lLayout.getChild(i);
            int astart = CellOffsets.getCellOffset(cLayout.getElement());
            int aend = astart + ModelUtil.getColumnSpan(cLayout.getElement().getAttributes());

            if ((astart <= index) && (aend > index)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Paints the table grid lines.
     */
    private void paintGrid(DrawContext context, final Rectangle rc,
                           final ParagraphLayout pLayout) {
        // Grid rows are the table's line layouts plus one for the leading line; grid columns come
        // from the table's column widths, so every grid row has the same number of slots.
        int lineCount = pLayout.getChildCount();
        ColumnWidths cw = pLayout.getColumnWidths();
        int cellCount = cw.getColumnCount();

        if (pLayout.getLeadingLine() != null) {
            lineCount += 1; // the leading line gets a grid row of its own
        }

        // lLayouts puts the leading line at index 0 and moves each table row down one index, so
        // that grid row numbers match the order of the views.
        LineLayout[] lLayouts = new LineLayout[lineCount];

        for (int row = 0; row < lineCount; row++) {
            if ((row == 0) && (pLayout.getLeadingLine() != null)) {
                lLayouts[0] = pLayout.getLeadingLine();
            }
            else if (pLayout.getLeadingLine() != null) {
                lLayouts[row] = (LineLayout) pLayout.getChild(row - 1);
            }
            else {
                lLayouts[row] = (LineLayout) pLayout.getChild(row);
            }
        }

        // rcs holds one screen rectangle per grid slot, each built from the column widths rather
        // than from the cell layouts.
        Rectangle[][] rcs = new Rectangle[lineCount][cellCount];
        int yAdd = 0;

        // Create row and cell rectangles.
        for (int row = 0; row < lineCount; row++) {
            LineLayout lLayout = lLayouts[row];

            // yAdd is taken from the first real table row (grid row 0 without a leading line, grid
            // row 1 with one), minus one when a leading line is present. For example, with a
            // leading line and a first row index of 5, yAdd is 4, so a cell starting in row 5 maps
            // to grid row 1.
            if ((pLayout.getLeadingLine() == null) && (row == 0) || (pLayout.getLeadingLine() != null) && (row == 1)) {
                yAdd = lLayout.getRowIndex();
                if (pLayout.getLeadingLine() != null) {
                    yAdd -= 1;
                }
            }

            int y;

            if (row == 0) {
                // Only the first grid row converts its own top; each later row starts at the
                // previous row's bottom, so rounding at the zoom level cannot open gaps or
                // overlaps between rows.
                y = UnitConverter.toScreen(rc.y, context.getZoom());
            }
            else {
                y = rcs[row - 1][0].y + rcs[row - 1][0].height;
            }

            // The height of every slot in a row is the line's visible height converted to screen
            // units at the current zoom.
            int height = UnitConverter.toScreen(lLayout.getVisibleHeight(), context.getZoom());

            for (int cellCol = 0; cellCol < cellCount; cellCol++) {
                int x;

                if (cellCol == 0) {
                    x = UnitConverter.toScreen(rc.x, context.getZoom());
                }
                else {
                    // Each column starts at the right edge of the slot before it, so the rows
                    // share identical column edges.
                    x = rcs[row][cellCol - 1].x + rcs[row][cellCol - 1].width;
                }

                int width = UnitConverter.toScreen(cw.getWidth(cellCol), context.getZoom());

                rcs[row][cellCol] = new Rectangle(x, y, width, height);
            }
        }

        // Get a table with an entry for each grid cell a cell covers.
        GridCell[][] table = new GridCell[lineCount][cellCount];

        // Each cell writes a GridCell into every slot it covers: rows from its own row up to its
        // row span (capped at the grid size), and columns from its start column across its column
        // span. For example, start column 1, column span 2 and row span 2 at row 0 fill [0][1],
        // [0][2], [1][1] and [1][2]. Slots that no cell covers stay null.
        for (int row = 0; row < lineCount; row++) {
            LineLayout line = lLayouts[row];

            for (int cell = 0; cell < line.getChildCount(); cell++) {
                CellLayout cellLayout = (CellLayout) line.getChild(cell);
                int startAdd = cellLayout.getStartColumn();
                int endAdd = startAdd + cellLayout.getColumnSpan();
                // endOffset here is an exclusive row bound rather than a document offset.
                int endOffset = row + cellLayout.getRowSpan();

                for (int i = row; i < Math.min(endOffset, lineCount); i++) {
                    for (int h = startAdd; h < endAdd; h++) {
                        try {
                            // rows are made relative to the first table row; the leading
                            // line keeps its own rows.
                            table[i][h] = new GridCell(cellLayout.getElement(), cellLayout.getStartColumn(), cellLayout.getColumnSpan(),
                            cellLayout.getStartRow() - ((i == 0) && (pLayout.getLeadingLine() != null) ? 0 : yAdd),
                            cellLayout.getEndRow() - ((i == 0) && (pLayout.getLeadingLine() != null) ? 0 : yAdd),
                            cellLayout.getRowSpan());
                        }
                        catch (ArrayIndexOutOfBoundsException ex) {
                            // A column beyond the grid's column count is reported on standard
                            // output, and that slot is left as it was.
                            System.out.println(row + "," + endOffset + "," + startAdd + "," + endAdd + "," + i + "," + h);
                        }
                    }
                }
            }
        }

        // Create the Border Holders for each of the cells, these hold the borders
        // to be used for each cells' border.
        AbstractSectionsHolder[][] borderSpecs = new AbstractSectionsHolder[lineCount][cellCount];
        // noPaintBorder[row][column][side] is set for sides that lie inside a merged cell, using
        // the same side indices as the border sections.
        boolean[][][] noPaintBorder = new boolean[lineCount][cellCount][4];

        for (int iRow = 0; iRow < lineCount; ++iRow) {
            for (int iDCell = 0; iDCell < cellCount; ++iDCell) {
                // Empty slots get no holder and no borders at all.
                if (table[iRow][iDCell] != null) {
                    // Each holder has eight sections: 0 to 3 are the four edges, and 6 and 7 are
                    // copied straight from the cell's attributes further down.
                    AbstractSectionsHolder bSpecs = new RowBorderSpec(this);
                    bSpecs.sections = new BorderStyle[8];
                    borderSpecs[iRow][iDCell] = bSpecs;

                    // LEFT
                    if ((iDCell != 0) && (table[iRow][iDCell - 1] != null)) {
                        // When the slot to the left is filled, its right border is collapsed with
                        // this slot's left border. A spanning cell fills both slots, so it is
                        // collapsed with itself there.
                        bSpecs.sections[1] = BorderStyle.collapse(
                            ModelUtil.getCellBorder(table[iRow][iDCell - 1].getElement().getAttributes(), 3),
                            ModelUtil.getCellBorder(table[iRow][iDCell].getElement().getAttributes(), 1));
                    }
                    else {
                        // At the table edge, or next to an empty slot, the resolved left border of
                        // the cell is used instead.
                        bSpecs.sections[1] = ModelUtil.getResolvedBorder(
                            table[iRow][iDCell].getElement().getAttributes(), 1, 1);
                    }

                    // On screen and with grid lines shown, a missing border or one with style 0 or
                    // 66535 is replaced by the light-blue default. This keeps every cell edge
                    // visible while editing; printing keeps the edge empty.
                    if (!Config.hideGridLines && !context.isPrinting() &&
                        ((bSpecs.sections[1] == null) ||
                         (bSpecs.sections[1].style == 66535) ||
                         (bSpecs.sections[1].style == 0))) {
                        bSpecs.sections[1] = defaultBorder;
                    }

                    // RIGHT
                    if ((iDCell != cellCount - 1) && (table[iRow][iDCell + 1] != null)) {
                        // use RIGHT border of current cell and LEFT border of next cell.
                        bSpecs.sections[3] = BorderStyle.collapse(
                            ModelUtil.getCellBorder(table[iRow][iDCell].getElement().getAttributes(), 3),
                            ModelUtil.getCellBorder(table[iRow][iDCell + 1].getElement().getAttributes(), 1));
                    }
                    else {
                        // Same rule on the right side: the cell's resolved right border at the
                        // table edge or next to an empty slot.
                        bSpecs.sections[3] = ModelUtil.getResolvedBorder(
                            table[iRow][iDCell].getElement().getAttributes(), 3, 3);
                    }

                    // The same default substitution as on the left side, applied to the right
                    // edge.
                    if (!Config.hideGridLines && !context.isPrinting() &&
                        ((bSpecs.sections[3] == null) ||
                         (bSpecs.sections[3].style == 66535) ||
                         (bSpecs.sections[3].style == 0))) {
                        bSpecs.sections[3] = defaultBorder;
                    }

                    // TOP
                    if ((iRow != 0) && (table[iRow - 1][iDCell] != null)) {
                        // The top edge collapses the bottom border (side 2) of the slot above with
                        // this slot's top border (side 0) when the slot above is filled.
                        bSpecs.sections[0] = BorderStyle.collapse(
                            ModelUtil.getCellBorder(table[iRow - 1][iDCell].getElement().getAttributes(), 2),
                            ModelUtil.getCellBorder(table[iRow][iDCell].getElement().getAttributes(), 0));
                    }
                    else {
                        // The first grid row, or a slot below an empty slot, uses the cell's
                        // resolved top border.
                        bSpecs.sections[0] = ModelUtil.getResolvedBorder(
                            table[iRow][iDCell].getElement().getAttributes(), 0, 0);
                    }

                    if (!Config.hideGridLines && !context.isPrinting() &&
                        ((bSpecs.sections[0] == null) ||
                         (bSpecs.sections[0].style == 66535) ||
                         (bSpecs.sections[0].style == 0))) {
                        bSpecs.sections[0] = defaultBorder;
                    }

                    // BOTTOM
                    if ((iRow != lineCount - 1) && (table[iRow + 1][iDCell] != null)) {
                        // use BOTTOM of current cell and TOP of next row's cell.
                        bSpecs.sections[2] = BorderStyle.collapse(
                            ModelUtil.getCellBorder(table[iRow][iDCell].getElement().getAttributes(), 2),
                            ModelUtil.getCellBorder(table[iRow + 1][iDCell].getElement().getAttributes(), 0));
                    }
                    else {
                        bSpecs.sections[2] = ModelUtil.getResolvedBorder(
                            table[iRow][iDCell].getElement().getAttributes(), 2, 2);
                    }

                    if (!Config.hideGridLines && !context.isPrinting() &&
                        ((bSpecs.sections[2] == null) ||
                         (bSpecs.sections[2].style == 66535) ||
                         (bSpecs.sections[2].style == 0))) {
                        bSpecs.sections[2] = defaultBorder;
                    }

                    // Sections 6 and 7 carry the cell's border entries 6 and 7 unchanged; the same
                    // two entries decide the shading painted below.
                    bSpecs.sections[6] = ModelUtil.getCellBorder(table[iRow][iDCell].getElement().getAttributes(), 6);
                    bSpecs.sections[7] = ModelUtil.getCellBorder(table[iRow][iDCell].getElement().getAttributes(), 7);

                    // mark the borders of spanning cells that are not to be painted
                    if ((table[iRow][iDCell].getStartColumn() == iDCell) && (table[iRow][iDCell].getColumnSpan() > 1)) {
                        // Marks edges that lie inside a merged cell. For example, a cell with
                        // column span 2 starting at column 1 marks the right side of slot 1 and
                        // the left side of slot 2, so the shared inner edge is suppressed on both
                        // sides.
                        noPaintBorder[iRow][iDCell][3] = true;
                    }
                    if (table[iRow][iDCell].getStartColumn() < iDCell) {
                        noPaintBorder[iRow][iDCell][1] = true;
                    }

                    // Vertically, a cell with row span 2 starting in row 0 marks the bottom of its
                    // row-0 slot and the top of its row-1 slot. The bottom is not marked in the
                    // last grid row, since no row follows it.
                    if ((table[iRow][iDCell].getStartRow() == iRow) && (table[iRow][iDCell].getRowSpan() > 1)
                        && (lineCount - 1 > iRow)) {
                        noPaintBorder[iRow][iDCell][2] = true;
                    }
                    if (table[iRow][iDCell].getStartRow() < iRow) {
                        noPaintBorder[iRow][iDCell][0] = true;
                    }
                }
            }
        }

        // paint the cell background first, so that we don't paint over the grid lines
        for (int iRow = 0; iRow < lineCount; ++iRow) {
            // Shading is done per cell layout, not per grid slot, so a spanning cell is shaded
            // once over its whole layout rectangle.
            LineLayout rLayout = lLayouts[iRow];

            for (int iDCell = 0; iDCell < rLayout.getChildCount(); ++iDCell) {
                CellLayout cellLayout = (CellLayout) rLayout.getChild(iDCell);

                // Border entries 6 and 7 are checked for shading; a cell with neither shaded is
                // skipped.
                BorderStyle sb1 = ModelUtil.getCellBorder(cellLayout.getElement().getAttributes(), 6);
                BorderStyle sb2 = ModelUtil.getCellBorder(cellLayout.getElement().getAttributes(), 7);

                if (((sb1 != null) && sb1.hasShading()) ||
                    ((sb2 != null) && sb2.hasShading())) {
                    Rectangle cellRect = new Rectangle();

                    // The cell rectangle is built in layout units from the table origin, the row's
                    // position and the cell's position, and is then converted to screen bounds in
                    // a single step at the current zoom.
                    cellRect.x = rc.x + rLayout.x + cellLayout.x;
                    cellRect.y = rc.y + rLayout.y + cellLayout.y;
                    cellRect.width = cellLayout.width;
                    cellRect.height = cellLayout.height;

                    Rectangle converted = UnitConverter.toScreenBounds(cellRect, context.getZoom());

                    // Both entries are handed to paintShading, even when only one of them has
                    // shading.
                    SpacingCalculator.paintShading(context.getGraphics(), context.getZoom(), 6, sb1, converted);
                    SpacingCalculator.paintShading(context.getGraphics(), context.getZoom(), 7, sb2, converted);
                }
            }
        }

        // now start painting lines
        SpacingCalculator.paintGrid(context, table, rcs, borderSpecs, noPaintBorder);
    }

    /**
     * Computes the bounds of the cells and their border shapes. Currently unused.
     */
    private void layoutGridBounds(DrawContext context, final Rectangle rc, final ParagraphLayout pLayout) {
        // Builds border holders and screen rectangles for the table rows only (the leading line is
        // not included), then computes border shapes from them.
        int lineCount = pLayout.getChildCount();
        LineLayout prevLine = null, nextLine = null;

        // Create Border holders for each of the cells in the table.
        AbstractSectionsHolder[][] holders = new AbstractSectionsHolder[lineCount][];
        for (int i = 0; i < lineCount; i++) {
            LineLayout currentLine;

            // The line fetched as nextLine in the previous pass becomes the current line, so each
            // row layout is looked up once.
            if (nextLine != null) {
                currentLine = nextLine;
            }
            else {
                currentLine = (LineLayout) pLayout.getChild(i);
            }

            // On the last row no new next line is fetched, so nextLine keeps the value it already
            // has.
            if (i < lineCount - 1) {
                nextLine = (LineLayout) pLayout.getChild(i + 1);
            }

            // One holder per cell layout, each made by createCellBorders from this row and its
            // neighbours.
            holders[i] = new AbstractSectionsHolder[currentLine.getChildCount()];

            for (int cell = 0; cell < currentLine.getChildCount(); cell++) {
                holders[i][cell] = createCellBorders(cell, currentLine, prevLine, nextLine);
            }

            // The row just handled becomes the previous row for the next pass.
            prevLine = currentLine;
        }

        // Now calculate the bounding rectangles of each cell inside the row
        Rectangle[][] cellBounds = new Rectangle[lineCount][];
        // curYLoc starts at -1 to mean that no row top is known yet. The first cell sets it from
        // the layout, and every later cell and row reuses it.
        int curYLoc = -1;
        // heights is indexed by a cell's end row and records the screen bottom of the first cell
        // that ends in that row; 0 means not yet recorded.
        int[] heights = new int[lineCount + 1];

        // A whole row advances curYLoc by the smallest cell height in it, so a tall merged cell
        // does not push the next row down.
        for (int i = 0; i < lineCount; i++) {
            LineLayout row = (LineLayout) pLayout.getChild(i);
            cellBounds[i] = new Rectangle[row.getChildCount()];
            int minHeight = Integer.MAX_VALUE;

            for (int cellCol = 0; cellCol < row.getChildCount(); cellCol++) {
                cellBounds[i][cellCol] = new Rectangle();

                CellLayout cell = (CellLayout) row.getChild(cellCol);
                // The cell's index among its row element's children decides how x is found: the
                // first cell takes its x from the layout, and later cells follow a neighbour.
                int cellElementIndex = cell.getElement().getParentElement().getChildOffset(cell.getElement().getStartOffset());

                if (cellElementIndex == 0) {
                    cellBounds[i][cellCol].x = rc.x + row.getLocation(0) + cell.getLocation(0);
                    cellBounds[i][cellCol].x = UnitConverter.toScreen(cellBounds[i][cellCol].x, context.getZoom());
                }
                else {
                    // theEl is the previous sibling cell element in the same row.
                    Element theEl = cell.getElement().getParentElement().getChild(cellElementIndex - 1);
                    boolean haveVertMerge = false;

                    // When the sibling's vertical-merge value is 0, rows above are searched for a
                    // cell whose column span contains the sibling's start column, and x starts at
                    // that cell's right edge.
                    if (ModelUtil.getVerticalMerge(theEl.getAttributes()) == 0) {
                        int cellOffset = CellOffsets.getCellOffset(theEl);

                        for (int riter = i - 1; riter >= 0; riter--) {
                            int prevCellNum = findCellIndexSpan(cellOffset, (LineLayout) pLayout.getChild(riter));

                            if (prevCellNum >= 0) {
                                // the previous cell ends in a row above
                                cellBounds[i][cellCol].x = cellBounds[riter][prevCellNum].x
                                                           + cellBounds[riter][prevCellNum].width;
                                haveVertMerge = true;
                                break;
                            }
                        }
                    }

                    // Otherwise x follows on from the previous rectangle in this row.
                    if (!haveVertMerge) {
                        cellBounds[i][cellCol].x = cellBounds[i][cellCol - 1].x
                                                   + cellBounds[i][cellCol - 1].width;
                    }
                }

                if (curYLoc < 0) {
                    cellBounds[i][cellCol].y = UnitConverter.toScreen(rc.y + row.getLocation(1) +
                                                    cell.getLocation(1), context.getZoom());
                    curYLoc = cellBounds[i][cellCol].y;
                }
                else {
                    cellBounds[i][cellCol].y = curYLoc;
                }

                // the right edge is aligned with a cell above ending at the same offset
                if (i != 0) {
                    // rightOffset is the column just after this cell. For example, start column 2
                    // with span 2 gives 4; a cell above ending there at x 50 with width 30 makes
                    // this width 80 minus this cell's x, so the right edges line up.
                    int rightOffset = CellOffsets.getCellOffset(cell.getElement())
                                      + ModelUtil.getColumnSpan(cell.getElement().getAttributes());
                    boolean found = false;

                    for (int rowAbove = i - 1; rowAbove >= 0; rowAbove--) {
                        int k = findCellIndexStart(rightOffset, (LineLayout) pLayout.getChild(rowAbove));
                        if (k >= 0) {
                            cellBounds[i][cellCol].width = cellBounds[rowAbove][k].x +
                                                      cellBounds[rowAbove][k].width -
                                                      cellBounds[i][cellCol].x;
                            found = true;
                            break;
                        }
                    }
                    // No cell above ends at the same column, so the width comes from the cell's
                    // own layout size at the current zoom.
                    if (!found) {
                        cellBounds[i][cellCol].width = UnitConverter.toScreen(cell.getSize(0), context.getZoom());
                    }
                }
                else {
                    cellBounds[i][cellCol].width = UnitConverter.toScreen(cell.getSize(0), context.getZoom());
                }

                // cells ending in the same row share the same bottom
                if (heights[cell.getEndRow()] == 0) {
                    // The first cell that ends in a given row sets that row's bottom from its own
                    // height and top.
                    cellBounds[i][cellCol].height = UnitConverter.toScreen(cell.getSize(1), context.getZoom());
                    heights[cell.getEndRow()] = cellBounds[i][cellCol].y + cellBounds[i][cellCol].height;
                }
                else {
                    // Later cells ending in the same row stretch to the recorded bottom. For
                    // example, a recorded bottom of 140 and a cell top of 120 give a height of 20.
                    cellBounds[i][cellCol].height = heights[cell.getEndRow()] - cellBounds[i][cellCol].y;
                }

                // Only the smallest height in the row is kept, for advancing curYLoc.
                minHeight = Math.min(cellBounds[i][cellCol].height, minHeight);
            }
            // now adjust the next row's location.
            curYLoc += minHeight;
        }

        // One array of border rectangles per cell, computed from that cell's border holder and
        // screen bounds.
        Rectangle[][][] borderShapes = new Rectangle[lineCount][][];

        for (int i = 0; i < lineCount; ++i) {
            LineLayout row = (LineLayout) pLayout.getChild(i);

            borderShapes[i] = new Rectangle[row.getChildCount()][];

            for (int cellCol = 0; cellCol < row.getChildCount(); ++cellCol) {
                borderShapes[i][cellCol] = SpacingCalculator.computeBorderShapes(
                    holders[i][cellCol],
                    0, context,
                    cellBounds[i][cellCol],
                    true,
                    true);
            }
        }
    }

    /**
     * Paints the grid borders line by line. Currently unused.
     */
    private void paintBorders(DrawContext context, final Rectangle rc, final ParagraphLayout pLayout) {
        // Paints every table border as separate line segments taken from the element tree: outer
        // sides, vertical separators, then horizontal edges.
        Element paraElement = pLayout.getElement();
        ColumnWidths cw = pLayout.getColumnWidths();

        // paint vertical table side borders
        paintSideBorders(context, pLayout, rc.y, true,  rc.x);
        // The left and right outer sides are drawn first by paintSideBorders, starting at the
        // table's top.
        paintSideBorders(context, pLayout, rc.y, false, rc.x);

        // paint the vertical borders of the leading line
        if (pLayout.getLeadingLine() != null) {
            // The leading line's row element is found in the table element by the line's row
            // index.
            Element leadingElement = paraElement.getChild(pLayout.getLeadingLine().getRowIndex());
            int colIndex = ModelUtil.getStartColumn(leadingElement.getAttributes());
            int areaOffset = 0;

            // Separators are drawn between adjacent child elements, up to child count minus two,
            // so the row element's last child never takes part.
            for (int cellNum = 0; cellNum < leadingElement.getChildCount() - 2; cellNum++) {
                Element prevCellElement = leadingElement.getChild(cellNum);
                Element currentCellElement = leadingElement.getChild(cellNum + 1);
                // areaOffset adds up the widths of the columns covered by the left cell, giving
                // the x of the boundary between the two cells.
                int colSpan = ModelUtil.getColumnSpan(prevCellElement.getAttributes());

                for (int i = colIndex; i < colIndex + colSpan; i++) {
                    areaOffset += cw.getWidth(i);
                }

                colIndex += colSpan;

                // Collapses the left cell's right border with the right cell's left border; an
                // absent result still draws a default grid line through paintBorderLine.
                BorderStyle collapsedBorder = collapseBorders(
                    ModelUtil.getCellBorder(prevCellElement.getAttributes(), 3),
                    ModelUtil.getCellBorder(currentCellElement.getAttributes(), 1));
                // Thickness is the collapsed border's width converted at the current zoom, or 10
                // units when there is none. The line is shifted left by half its thickness so that
                // it is centred on the boundary; for example, boundary 100 and thickness 4 give x
                // 98.
                int linethickness = UnitConverter.toScreenSize((collapsedBorder == null ? 10 :
                                                               SpacingCalculator.getBorderWidth(collapsedBorder)), context.getZoom());
                paintBorderLine(context, collapsedBorder,
                                   rc.x + areaOffset - linethickness / 2,
                                   rc.y,
                                   linethickness,
                                   pLayout.getLeadingLineHeight());
            }
        }

        // paint the vertical borders between the cells of each row
        for (int rowIndex = 0; rowIndex < pLayout.getChildCount(); rowIndex++) {
            // For each table row, areaOffset starts at the x of the row's start column, so rows
            // that begin further right place their separators correctly.
            Element rowElement = paraElement.getChild(((LineLayout) pLayout.getChild(rowIndex)).getRowIndex());
            int startCol = ModelUtil.getStartColumn(rowElement.getAttributes());
            int areaOffset = 0;

            for (int col = 0; col < startCol; col++) {
                areaOffset += cw.getWidth(col);
            }

            // currentLineTop is the row's top relative to the table; each separator runs from
            // there down.
            int currentLineTop = pLayout.getLineOffset(rowIndex);

            // Same pairing as for the leading line, and rows whose layout has no cells draw no
            // separators.
            for (int childIndex = 0; childIndex < rowElement.getChildCount() - 2
                     && pLayout.getChild(rowIndex).getChildCount() != 0; childIndex++) {
                Element aElement = rowElement.getChild(childIndex);
                Element bElement = rowElement.getChild(childIndex + 1);
                int colSpan = ModelUtil.getColumnSpan(aElement.getAttributes());

                for (int i = startCol; i < startCol + colSpan; i++) {
                    areaOffset += cw.getWidth(i);
                }

                startCol += colSpan;

                BorderStyle collapsedBorder = collapseBorders(
                    ModelUtil.getCellBorder(aElement.getAttributes(), 3),
                    ModelUtil.getCellBorder(bElement.getAttributes(), 1));
                int linethickness = UnitConverter.toScreenSize(collapsedBorder == null ? 10 :
                                                               SpacingCalculator.getBorderWidth(collapsedBorder), context.getZoom());

                // If the next row layout has no cells, the separator runs down to the first later
                // row that does, covering the empty rows in between.
                if (pLayout.getChild(rowIndex + 1) != null && pLayout.getChild(rowIndex + 1).getChildCount() == 0) {
                    // the line reaches down to the next row that has cells
                    for (int startindex = rowIndex + 1; startindex < pLayout.getChildCount(); startindex++) {
                        if (pLayout.getChild(startindex).getChildCount() != 0) {
                            paintBorderLine(context, collapsedBorder,
                                              rc.x + areaOffset - linethickness / 2,
                                              rc.y + currentLineTop,
                                              linethickness,
                                              pLayout.getLineOffset(startindex) - currentLineTop);
                            break;
                        }
                    }
                }
                else {
                    // Otherwise the separator runs to the top of the next row.
                    paintBorderLine(context, collapsedBorder,
                                      rc.x + areaOffset - linethickness / 2,
                                      rc.y + currentLineTop,
                                      linethickness,
                                      pLayout.getLineOffset(rowIndex + 1) - currentLineTop);
                }
            }
        }

        if (pLayout.getLeadingLine() != null) {
            // Top edge of the leading line, drawn at the table's top.
            paintHorizontalBorders(context, cw, paraElement.getChild(pLayout.getLeadingLine().getRowIndex()), rc.x, rc.y, true);
        }

        // paint top of the first row
        paintHorizontalBorders(context, cw,
            paraElement.getChild(((LineLayout) pLayout.getChild(0)).getRowIndex()),
            rc.x, rc.y + pLayout.getLeadingLineHeight(), true);

        // paint bottom of the last row
        paintHorizontalBorders(context, cw,
            paraElement.getChild(((LineLayout) pLayout.getChild(pLayout.getChildCount() - 1)).getRowIndex()),
            rc.x, rc.y + rc.height, false);

        // paint the horizontal borders between the rows
        for (int childIndex = 0; childIndex < pLayout.getChildCount() - 1; childIndex++) {
            // aParentEl is this row's element, and bParentEl is the element that follows it in the
            // table element.
            Element aParentEl = paraElement.getChild(((LineLayout) pLayout.getChild(childIndex)).getRowIndex());
            // The following row is found by this row element's index among the table's children
            // plus one.
            Element bParentEl = paraElement.getChild(paraElement.getChildOffset(aParentEl.getStartOffset()) + 1);
            int width = 0;

            // Works column by column, so that merged and missing cells can be handled per column.
            for (int i = 0; i < cw.getColumnCount(); i++) {
                Element aElement = getChildAt(aParentEl, i);
                Element bElement = getChildAt(bParentEl, i);

                // A column with no cell in either row draws nothing but still moves the x position
                // on.
                if ((aElement == null) && (bElement == null)) {
                    // no table cell in either row
                    width += cw.getWidth(i);
                }
                else {
                    // Missing cells get a merge value of -1, so they never block the line.
                    int aMerge = aElement != null ? ModelUtil.getVerticalMerge(aElement.getAttributes()) : -1;
                    int bMerge = bElement != null ? ModelUtil.getVerticalMerge(bElement.getAttributes()) : -1;

                    // The edge is drawn unless the upper cell's vertical-merge value is 1 or the
                    // lower cell's is 0. It combines the upper cell's bottom border with the lower
                    // cell's top border.
                    if (aMerge != 1 && bMerge != 0) {
                        BorderStyle collapsedBorder = collapseBorders(
                            aElement != null ? ModelUtil.getCellBorder(aElement.getAttributes(), 2) : null,
                            bElement != null ? ModelUtil.getCellBorder(bElement.getAttributes(), 0) : null);
                        int linethickness = UnitConverter.toScreenSize(collapsedBorder == null ? 10 :
                                                                       SpacingCalculator.getBorderWidth(collapsedBorder), context.getZoom());
                        // The segment spans one column width and is centred vertically on the top
                        // of the next row.
                        paintBorderLine(context, collapsedBorder,
                                          rc.x + width,
                                          rc.y + pLayout.getLineOffset(childIndex + 1) - linethickness / 2,
                                          cw.getWidth(i), linethickness);
                    }

                    width += cw.getWidth(i);
                }
            }
        }
    }

    /**
     * Paint top or bottom borders.
     */
    private void paintHorizontalBorders(DrawContext context, ColumnWidths cw, Element lineEl,
                                     int xOffset, int yOffset,
                                     boolean isTop) {
        // Side 0 is used for a top edge and side 2 for a bottom edge.
        int offsetSide = isTop ? 0 : 2;
        Element aElement = lineEl.getChild(0);
        // Half the resolved left and right border widths of the row's first cell. The first
        // segment is extended left by the left half, so the horizontal edge reaches the middle of
        // the vertical side line.
        int b2LThickness = SpacingCalculator.getBorderWidth(ModelUtil.getResolvedBorder(aElement.getAttributes(), 1, 1)) / 2;
        int b2RThickness = SpacingCalculator.getBorderWidth(ModelUtil.getResolvedBorder(aElement.getAttributes(), 3, 3)) / 2;

        // xOffset is moved past the columns before the row's start column, so the edge begins
        // under the first cell.
        int startCol = ModelUtil.getStartColumn(lineEl.getAttributes());

        for (int col = 0; col < startCol; col++) {
            xOffset += cw.getWidth(col);
        }

        // Each cell except the row element's last child draws one segment as wide as the columns
        // it spans.
        for (int childIndex = 0; childIndex < lineEl.getChildCount() - 1; childIndex++) {
            aElement = lineEl.getChild(childIndex);

            int cWidth = 0;
            int colSpan = ModelUtil.getColumnSpan(aElement.getAttributes());

            for (int i = startCol; i < startCol + colSpan; i++) {
                cWidth += cw.getWidth(i);
            }

            startCol += colSpan;

            // Each cell uses its own resolved border for this side; there is no collapse with a
            // neighbour on the outer edge.
            BorderStyle b1 = ModelUtil.getResolvedBorder(aElement.getAttributes(), offsetSide, offsetSide);
            int linethickness = UnitConverter.toScreenSize(SpacingCalculator.getBorderWidth(b1), context.getZoom());
            // A top edge hangs below yOffset, while a bottom edge is lifted by its thickness so
            // that it ends at yOffset.
            paintBorderLine(context, b1, xOffset - (childIndex == 0 ? b2LThickness : 0),
                             yOffset - (isTop ? 0 : linethickness),
                             cWidth + (childIndex == 0 ? b2LThickness : 0) +
                                    (childIndex == lineEl.getChildCount() - 1 ? b2RThickness : 0),
                             linethickness);

            xOffset += cWidth;
        }
    }

    /**
     * Paints the vertical right or left borders.
     */
    private void paintSideBorders(DrawContext context, ParagraphLayout pLayout, int yOffset,
                                   boolean isLeft, int xOffset) {
        // The first table row index is subtracted from cell end rows to turn them into indices of
        // child layouts.
        int startSide = pLayout.getFirstRowIndex();
        // Side 1 is the left border and side 3 the right border of the outermost cell on that
        // side.
        int side = isLeft ? 1 : 3;

        // paint the header line vertical side borders
        if (pLayout.getLeadingLine() != null) {
            LineLayout headerLineLayout = pLayout.getLeadingLine();
            // The leading line uses its first cell for the left side and its last cell for the
            // right side.
            CellLayout headerCell = (CellLayout) headerLineLayout.getChild(isLeft ? 0 : headerLineLayout.getChildCount() - 1);

            BorderStyle sb1 = ModelUtil.getResolvedBorder(headerCell.getElement().getAttributes(), side, side);
            int linethickness = UnitConverter.toScreenSize(SpacingCalculator.getBorderWidth(sb1), context.getZoom());

            int x0 = xOffset + headerLineLayout.getLocation(0);
            if (!isLeft) {
                // The right line is placed at the line's size minus 105 from its left location.
                x0 += headerLineLayout.getSize(0) - 105;
            }

            // The line is centred on x0 by subtracting half its thickness, and it covers the
            // leading line's height.
            paintBorderLine(context, sb1, x0 - (linethickness / 2),
                      yOffset, linethickness, pLayout.getLeadingLineHeight());

            // Table rows start below the leading line.
            yOffset += pLayout.getLeadingLineHeight();
        }

        int rowIndex = 0;

        // rowIndex does not always advance by one, because a row starting at column 0 may jump
        // over rows covered by the edge cell.
        while (rowIndex < pLayout.getChildCount()) {
            LineLayout horizontal = (LineLayout) pLayout.getChild(rowIndex);
            CellLayout cellLayout = (CellLayout) horizontal.getChild(isLeft ? 0 : horizontal.getChildCount() - 1);

            // cellOffset is the edge cell's end row as an index of a child layout. For example,
            // first row index 10 with an end row of 12 gives 2.
            int cellOffset = cellLayout.getEndRow() - startSide;

            BorderStyle sb1 = ModelUtil.getResolvedBorder(cellLayout.getElement().getAttributes(), side, side);
            int linethickness = UnitConverter.toScreenSize(SpacingCalculator.getBorderWidth(sb1), context.getZoom());
            int currentHeight;

            // For a row starting at column 0 and an end inside the table, the line runs from this
            // row's top to the top of row cellOffset, so one line covers a merged edge cell. An
            // end beyond the child count runs to the table's total height.
            if (cellOffset <= pLayout.getChildCount()) {
                if (ModelUtil.getStartColumn(horizontal.getElement().getAttributes()) == 0) {
                    currentHeight = pLayout.getLineOffset(cellOffset) - pLayout.getLineOffset(rowIndex);
                }
                else {
                    currentHeight = horizontal.getVisibleHeight();
                }
            }
            else {
                // The end row lies past the last row, so the line extends to the bottom of the
                // table.
                currentHeight = pLayout.getTotalHeight() - pLayout.getLineOffset(rowIndex);
            }

            // Rows starting at column 0 continue at cellOffset; other rows, which used their own
            // visible height, advance by one.
            if (ModelUtil.getStartColumn(horizontal.getElement().getAttributes()) == 0) {
                rowIndex = cellOffset;
            }
            else {
                rowIndex++;
            }

            // x0 is the row's location plus xOffset; the right side is moved in by the row's size
            // minus 105, the same as for the leading line.
            int x0 = xOffset + horizontal.getLocation(0);
            if (!isLeft) {
                x0 += horizontal.getSize(0) - 105;
            }

            // yOffset moves on by the height just drawn, so consecutive side segments join end to
            // end.
            paintBorderLine(context, sb1, x0 - (linethickness / 2),
                             yOffset, linethickness, currentHeight);
            yOffset += currentHeight;
        }
    }

    /**
     * Paints a fragment of a table grid. The line runs horizontally if the
     * width is larger than the height, else vertically.
     */
    public static void paintBorderLine(DrawContext context, BorderStyle sb1,
                             int x0, int y0, int width, int height) {
        // A border with style 0 or 66535 is treated as no border, as in collapseBorders.
        if (sb1 != null && sb1.style != 0 && sb1.style != 66535) {
            Stroke stroke = context.getStroke();
            context.setColor(sb1.color);
            // The border colour is always applied, but the stroke is changed only when one can be
            // created for the style.
            Stroke stroke1 = context.createStroke(sb1);
            if (stroke1 != null) {
                context.setStroke(stroke1);
            }
            int x1;
            int y1;
            // The line runs through the middle of the given box along its longer side. For
            // example, x0 10, y0 20, width 100 and height 4 draw from (10,22) to (110,22).
            if (width > height) {
                x1 = x0 + width;
                y0 += height / 2;
                y1 = y0;
            }
            else {
                x0 += width / 2;
                x1 = x0;
                y1 = y0 + height;
            }
            context.drawLine(x0, y0, x1, y1);
            // The previous stroke is restored, but the colour is left set for whatever is painted
            // next.
            context.setStroke(stroke);
        }
        else if (!context.isPrinting() && !Config.hideGridLines) {
            // Draw default table grid lines
            Stroke stroke = context.getStroke();
            // Without a real border, a thin light-gray line is drawn only on screen and only while
            // grid lines are shown; when printing, nothing is drawn.
            context.setColor(gridColor);
            context.setStroke(borderStroke);
            int x1;
            int y1;
            if (width > height) {
                x1 = x0 + width;
                y0 += height / 2;
                y1 = y0;
            }
            else {
                x0 += width / 2;
                x1 = x0;
                y1 = y0 + height;
            }
            context.drawLine(x0, y0, x1, y1);
            context.setStroke(stroke);
        }
    }

    /**
     * Collapse two borders
     */
    private static BorderStyle collapseBorders(BorderStyle a, BorderStyle b) {
        // A border counts as absent when it is null or has style 0 or 66535. When both are absent
        // the result is null, which paintBorderLine draws as a default grid line.
        if ((a == null) || (a.style == 0) || (a.style == 66535)) {
            if ((b == null) || (b.style == 0) || (b.style == 66535)) {
                return null;
            }

            return b;
        }

        // When only one border is present, it wins regardless of size.
        if ((b == null) || (b.style == 0) || (b.style == 66535)) {
            return a;
        }

        // Otherwise the larger size wins. For example, sizes 8 and 12 return the 12.
        if (a.size > b.size) {
            return a;
        }

        if (a.size < b.size) {
            return b;
        }

        // On equal sizes, the first argument wins, so callers put the preferred side first.
        return a;
    }

    /**
     * Finds the cell of a row that covers the given grid column.
     */
    protected static Element getChildAt(Element rowPtr, int target) {
        // Columns are counted from the row's start column, and each cell element moves the counter
        // on by its column span.
        int idx = ModelUtil.getStartColumn(rowPtr.getAttributes());

        // Targets before the row's first column have no cell.
        if (idx > target) {
            return null;
        }

        // The row element's last child is never returned.
        for (int i = 0; i < rowPtr.getChildCount() - 1; i++) {
            Element ptr = rowPtr.getChild(i);

            if (idx == target) {
                return ptr;
            }

            // Example: start column 1 with spans 2 and 1. Target 2 returns the first cell because
            // 2 is less than 3; target 3 returns the second because the counter equals 3 when it
            // is reached.
            idx += ModelUtil.getColumnSpan(ptr.getAttributes());

            if (target < idx) {
                return ptr;
            }
        }

        return null;
    }

    /**
     * Returns a hit on the whole table if this view starts at the start of the table.
     *
     * @return the hit, or null.
     */
    @Override
    protected HitInfo hitTestPosition(float x, float y, Shape rect, Position.Bias[] biasReturn) {
        // Produces a whole-table hit whose bounds are this view's area.
        Rectangle area = (rect instanceof Rectangle) ? (Rectangle) rect : rect.getBounds();

        // Only the view that begins at the table's start reports a table hit; a later part of a
        // table split across views returns null.
        if (getStartOffset() != getTableElement().getStartOffset()) {
            return null;
        }

        // The hit refers to the table element, not to this view, so all parts of a split table
        // name the same element.
        RangeHitResult tablehit = new RangeHitResult(this.getTableElement(), HitInfo.TABLE_HIT);

        tablehit.setX(area.x);
        tablehit.setY(area.y);
        tablehit.setWidth(area.width);
        tablehit.setHeight(area.height);

        // Despite its name, the array holds each child's height (its span on axis 1), the leading
        // line included when present.
        int[] myRowStarts = new int[getViewCount()];

        for (int i = 0; i < getViewCount(); i++) {
            myRowStarts[i] = getView(i).getSpan(1);
        }

        tablehit.setRowHeights(myRowStarts);

        // Marks the hit as continued when the table goes on past this view's end.
        if (getEndOffset() != this.getTableElement().getEndOffset()) {
            tablehit.setContinued(true);
        }

        return tablehit;
    }

    /**
     * Translates the point to a hit on a cell, a column or a row.
     *
     * @return the hit, or null if the point is not on this table.
     */
    @Override
    protected HitInfo viewToModelPosition(float x, float y, Shape rect, Position.Bias[] biasReturn) {
        Rectangle area;
        Rectangle bounds;

        // A point is considered only when y lies in [area.y, area.y + height) and x is left of the
        // right edge; anything else returns null at the end.
        area = (rect instanceof Rectangle) ? (Rectangle) rect : rect.getBounds();

        if ((area.y <= y) && (y < area.y + area.height)) {
            if (x < area.x + area.width) {

                bounds = new Rectangle();

                // hitPadding is half the table indent; for example, an indent of 20 widens each
                // target by 10 on either side.
                int hitPadding = ((ParagraphLayout) getLayout()).getIndent() / 2;

                // The bottom band is the lower max(2 × hitPadding, 4 screen pixels in model units)
                // of the area, excluding the rightmost 105 units.
                if ((x < area.x + area.width - 105) &&
                    (y > area.y + area.height - Math.max(hitPadding * 2, scaledSpacing(4)))) {
                    // Near the lower boundary of the table: find the cell column hit.
                    RowView2 rowView;

                    // Only the last row is checked first, cells from right to left, so with
                    // overlapping padded ranges the rightmost cell wins.
                    rowView = (RowView2) getView(getViewCount() - 1);

                    // pick last row.
                    int xok = area.x + rowView.getOffset(0);

                    for (int j = rowView.getViewCount() - 1; j >= 0 ; j--) {
                        CellView colView = (CellView) rowView.getView(j);
                        int left = xok + colView.getOffset(0) - hitPadding;
                        int right = xok + colView.getOffset(0) + colView.getSpan(0) + hitPadding;

                        if ((left <= x) && (x < right)) {
                            // A fragment row returns a plain bottom hit without row details.
                            if (((LineLayout) rowView.getLayout()).isFragment()) {  // fragment
                                return new HitInfo(colView.getElement(), HitInfo.BOTTOM_HIT);
                            }

                            // A caret hit is tied to the last row's element and screen top, and
                            // update is called once both are set.
                            CaretHitResult hitInfo = new CaretHitResult(colView.getElement(),
                                                                                HitInfo.BOTTOM_HIT);

                            hitInfo.setRow(((LineLayout) rowView.getLayout()).getElement());
                            hitInfo.setRowY(area.y +  rowView.getOffset(1));
                            hitInfo.update();

                            return hitInfo;
                        }
                    }

                    // If no cell of the last row covers x, all rows are searched from the bottom.
                    // A matching cell still reports the last row as its row, while a fragment row
                    // yields null.
                    for (int i = getViewCount() - 1; i >= 0; i--) {
                        rowView = (RowView2) getView(i);

                        int xhit = area.x + rowView.getOffset(0);

                        for (int j = rowView.getViewCount() - 1; j >= 0 ; j--) {
                            CellView colView = (CellView) rowView.getView(j);
                            int left = xhit + colView.getOffset(0) - hitPadding;
                            int right = xhit + colView.getOffset(0) + colView.getSpan(0) + hitPadding;

                            if ((left <= x) && (x < right)) {
                                if (((LineLayout) rowView.getLayout()).isFragment()) {  // fragment
                                    return null;
                                }

                                CaretHitResult hitInfo = new CaretHitResult(colView.getElement(),
                                                                                    HitInfo.BOTTOM_HIT);
                                RowView2 last = (RowView2) getView(getViewCount() - 1);

                                hitInfo.setRow(((LineLayout) last.getLayout()).getElement());
                                hitInfo.setRowY(area.y + last.getOffset(1));
                                hitInfo.update();

                                return hitInfo;
                            }
                        }
                    }
                    // A point in the bottom band over no cell gives no hit.
                    return null;

                }

                // Rows are scanned from the top; the first row whose padded bottom reaches y
                // decides the result, unless that row's hit test returns null.
                for (int i = 0; i < getViewCount(); i++) {
                    // for each row
                    RowView2 rowView = (RowView2) getView(i);
                    int yLeftEdge, yRightEdge;

                    // The last row gets twice the padding below it, matching the extra bottom
                    // band.
                    yRightEdge = area.y + rowView.getOffset(1) + rowView.getSpan(1) + ((i == getViewCount() - 1) ? 2 * hitPadding : hitPadding);

                    // Rows that end above y are skipped.
                    if (y > yRightEdge) {
                        continue;
                    }

                    // For the first row there is a top band, from 2 × hitPadding above the row to
                    // the line height plus 4 screen pixels below its top, that selects a column.
                    if (i == 0) {
                        yLeftEdge = area.y + rowView.getOffset(1) - (2 * hitPadding);
                        yRightEdge = area.y + rowView.getOffset(1) + rowView.getLineHeight() + ((i == 0) ? scaledSpacing(4) : 0);

                        if ((yLeftEdge <= y) && (y <= yRightEdge)) {
                            int xLocation = area.x + rowView.getOffset(0);

                            // Cells are scanned left to right, so the first cell whose padded
                            // right edge is beyond x is taken.
                            for (int j = 0; j < rowView.getViewCount(); j++) {
                                CellView colView = (CellView) rowView.getView(j);

                                if (x < xLocation + colView.getOffset(0) + colView.getSpan(0) + hitPadding) {
                                    HitInfo h = new HitInfo(colView.getElement(), HitInfo.COLUMN_HIT);

                                    try {
                                        PositionRange range = new PositionRange();

                                        // The range spans the cell element's start and end offsets
                                        // as document positions; if they cannot be created, the
                                        // error is printed and the hit is returned without a
                                        // range.
                                        range.start = colView.getElement().getDocument().createPosition(colView.getElement().getStartOffset());
                                        range.end = colView.getElement().getDocument().createPosition(colView.getElement().getEndOffset());

                                        h.setRange(range);
                                    } catch (DocumentException ex) {
                                        ex.printStackTrace();
                                    }

                                    return h;
                                }
                            }

                            // A point in the column band but right of every cell gives no hit.
                            return null;
                        }
                    }

                    // x is left of the table rows
                    if (x < area.x) {
                        // The row's first cell layout decides a hit to the left of the table.
                        LineLayout layout = (LineLayout) rowView.getLayout();
                        CellLayout cellLayout = (CellLayout) layout.getChild(0);

                        // we're maybe in the white space left of it.
                        if (area.x - scaledSpacing(3) < x) {
                            // Within 3 screen pixels left of the table, the hit is on the row
                            // margin of that first cell.
                            HitInfo tgt = new HitInfo(cellLayout.getElement(), HitInfo.ROW_MARGIN_HIT);
                            return tgt;
                        }

                        // or if we're here we have hit the first cell in a row.
                        if (cellLayout.getStartColumn() == 0) {
                            // Further left, a row hit is given only when the row starts at column
                            // 0 and y is not below the first cell's bottom plus padding; otherwise
                            // the next row is tried.
                            if (!(area.y + layout.y + cellLayout.height + hitPadding < y)) {
                                HitInfo tgt = new HitInfo(layout.getElement().getChild(0), HitInfo.ROW_HIT);

                                try {
                                    PositionRange range = new PositionRange();

                                    // The row hit names the row element's first child, and its
                                    // range covers the first cell layout's element.
                                    range.start = cellLayout.getElement().getDocument().createPosition(cellLayout.getElement().getStartOffset());
                                    range.end = cellLayout.getElement().getDocument().createPosition(cellLayout.getElement().getEndOffset());

                                    tgt.setRange(range);
                                } catch (DocumentException ex) {
                                    ex.printStackTrace();
                                }

                                return tgt;
                            }
                        }

                    }
                    else {
                        // else find the row and check the cells
                        RowView2 row = rowView;
                        if (i == getViewCount() - 1) {
                        }

                        // bounds becomes the row's allocation before the row is asked to resolve
                        // the hit.
                        bounds.x = area.x + row.getOffset(0);
                        bounds.y = area.y + row.getOffset(1);
                        bounds.width = row.getSpan(0);
                        bounds.height = row.getSpan(1);

                        // The row returns null when it has no target, and the search then
                        // continues with the next row.
                        HitInfo hitInfo = row.getHitTarget(x, y, bounds, biasReturn);

                        // An unresolved caret hit is attached to the previous row, or to this row
                        // when it is the first, before it is updated.
                        if (hitInfo == null) {
                            continue;
                        }
                        else if (hitInfo instanceof CaretHitResult && !((CaretHitResult) hitInfo).isResolved()) {
                            // use the previous row, if any
                            if (i > 0) {
                                row = (RowView2) getView(i - 1);
                            }
                            else {
                                row = rowView;
                            }

                            ((CaretHitResult) hitInfo).setRow(
                                ((LineLayout) row.getLayout()).getElement());

                            ((CaretHitResult) hitInfo).setRowY(area.y + row.getOffset(1));
                            ((CaretHitResult) hitInfo).update();
                        }

                        // Any resolved hit from the row is returned unchanged.
                        return hitInfo;
                    }
                }

                // A point inside the table that no row claims becomes a table hit on the first
                // child of the table's first child.
                return new HitInfo(((ParagraphLayout) getLayout()).getElement().getChild(0).getChild(0), HitInfo.TABLE_HIT);
            }
        }
        return null;
    }


    /**
     * Finds the hit area of this table.
     *
     * @return the hit area, -1 if nothing inside the table is hit, 0 if the table is not hit.
     */
    @Override
    protected int hitTest(float x, float y, Shape rect) {
        Rectangle area;
        Rectangle bounds;

        area = (rect instanceof Rectangle) ? (Rectangle) rect : rect.getBounds();

        // Same zones as viewToModelPosition, but returning area codes: 0 outside the table, -1
        // inside with nothing found, or the code for the zone that was hit.
        if ((area.y <= y) && (y < area.y + area.height)) {
            if (x < area.x + area.width) {

                bounds = new Rectangle();

                // Half the table indent, used as hit padding exactly as in viewToModelPosition.
                int hitPadding = ((ParagraphLayout) getLayout()).getIndent() / 2;

                // Code 9 is the bottom band, restricted here to the last row's horizontal extent
                // minus its rightmost 105 units.
                if (y > area.y + area.height - Math.max(hitPadding * 2, scaledSpacing(4))) {
                    // Near the lower boundary of the table, inside the last row's width.
                    BaseView rowView = getView(getViewCount() - 1);

                    // The x test uses the last row's own offset and span, not the table area.
                    if ((area.x + rowView.getOffset(0) <= x) &&
                        ((x < area.x + rowView.getOffset(0) + rowView.getSpan(0) - 105))) {
                        return 9;
                    }
                }

                // Rows are scanned from the top, skipping rows whose padded bottom is above y.
                for (int i = 0; i < getViewCount(); i++) {
                    // for each row
                    RowView2 rowView = (RowView2) getView(i);
                    int yLeftEdge, yRightEdge;

                    // The last row again gets twice the padding below it.
                    yRightEdge = area.y + rowView.getOffset(1) + rowView.getSpan(1) + ((i == getViewCount() - 1) ? 2 * hitPadding : hitPadding);

                    if (y > yRightEdge) {
                        continue;
                    }

                    // Code 7 is the top band of the first row when x is within a cell's padded
                    // right edge. A point in the band beyond all cells falls through to the tests
                    // below.
                    if (i == 0) {
                        yLeftEdge = area.y + rowView.getOffset(1) - (2 * hitPadding);
                        yRightEdge = area.y + rowView.getOffset(1) + rowView.getLineHeight() + ((i == 0) ? scaledSpacing(4) : 0);

                        if ((yLeftEdge <= y) && (y <= yRightEdge)) {
                            int xLocation = area.x + rowView.getOffset(0);

                            for (int j = 0; j < rowView.getViewCount(); j++) {
                                CellView cv = (CellView) rowView.getView(j);

                                // The first cell whose padded right edge is beyond x ends the
                                // search.
                                if (x < xLocation + cv.getOffset(0) + cv.getSpan(0) + hitPadding) {
                                    return 7;
                                }
                            }
                        }
                    }

                    // x is left of the table rows
                    if (x < area.x) {
                        // we're maybe in the white space left of it.
                        if (area.x - scaledSpacing(3) < x) {
                            // Code 10 is the strip up to 3 screen pixels left of the table.
                            return 10;
                        }

                        // Code 4 is returned for any point further left, without checking the
                        // row's start column or the cell height.
                        return 4;
                    }

                    // else find the row and check the cells
                    RowView2 row = rowView;
                    if (i == getViewCount() - 1) {
                    }

                    // The row's allocation is handed to the row, which may return -1 so that the
                    // next row is tried.
                    bounds.x = area.x + row.getOffset(0);
                    bounds.y = area.y + row.getOffset(1);
                    bounds.width = row.getSpan(0);
                    bounds.height = row.getSpan(1);

                    // Any code other than -1 from the row is final.
                    int area2 = row.getHitArea(x, y, bounds);

                    if (area2 != -1) {
                        return area2;
                    }
                }
                // Inside the table area but no row produced a code.
                return -1;
            }
        }
        return 0;
    }

    /**
     * Converts a distance given in screen pixels into model units at the view's current zoom, so
     * hit margins stay the same size on screen at every zoom.
     */
    private int scaledSpacing(int spacing) {
        return UnitConverter.fromScreen(spacing, getViewContext().getZoom());
    }

    /**
     * Moves to the previous visual position: the row holding pos is asked first, and if it has
     * none, the rows above are asked for their lowest position at the same local offset.
     */
    @Override
    public int getPrevVisualPosition(int pos, Rectangle alloc, Position.Bias b,
                               int[] x, int viewIndex) {
        try {
            // find row
            int rowView_idx = getViewIndexAtPosition(pos);

            // A position outside every row returns Integer.MIN_VALUE.
            if (rowView_idx > -1) {
                BaseView r = getView(rowView_idx);

                // tempBounds is set to the row's allocation, and each row asked below overwrites
                // it with its own.
                tempBounds.x = alloc.x + r.getOffset(0);
                tempBounds.y = alloc.y + r.getOffset(1);
                tempBounds.width = r.getSpan(0);
                tempBounds.height = r.getSpan(1);

                // A negative result means the row cannot move further back by itself.
                int returnOffset = r.getPrevVisualPosition(pos, tempBounds, b, x, viewIndex);

                if (returnOffset < 0) {
                    // look in the rows above, skipping the leading line.
                    int offset = toLocalOffset(pos);

                    // Rows above are tried from nearest to farthest, stopping before index 0 when
                    // that view is the leading line.
                    for (int i = rowView_idx - 1; i >= (getView(0) == headerLine ? 1 : 0); i--) {
                        BaseView rv = getView(i);
                        tempBounds.x = alloc.x + rv.getOffset(0);
                        tempBounds.y = alloc.y + rv.getOffset(1);
                        tempBounds.width = rv.getSpan(0);
                        tempBounds.height = rv.getSpan(1);

                        // The offset is made local to this view before the rows above are asked
                        // for their southernmost position near it.
                        int v = rv.getSouthVisualPosition(offset, tempBounds, b, x, viewIndex);

                        if (v >= 0) {
                            return v;
                        }
                    }
                    // No row above has a position, so the movement stops here.
                    return Integer.MIN_VALUE;
                }
                return returnOffset;
            }
            return Integer.MIN_VALUE;
        } finally {
            // The finally block writes -1 to x[1] on every return and exception, so callers must
            // pass an array of at least two entries.
            x[1] = -1;
        }
    }

    /**
     * Moves to the next visual position. If the row holding pos cannot move forward, it encodes
     * the row to continue in as a negative number.
     */
    @Override
    public int getNextVisualPosition(int pos, Rectangle alloc,
                                                        Position.Bias b,
                                                        int[] x, int viewIndex) {
        try {
            // find row
            int rowIndex = getViewIndexAtPosition(pos);
            // A position outside every row returns Integer.MIN_VALUE.
            if (rowIndex <= -1) {
                return Integer.MIN_VALUE;
            }

            BaseView rowView = getView(rowIndex);

            tempBounds.x = alloc.x + rowView.getOffset(0);
            tempBounds.y = alloc.y + rowView.getOffset(1);
            tempBounds.width = rowView.getSpan(0);
            tempBounds.height = rowView.getSpan(1);

            // A non-negative result is a position inside this row.
            int nextView = rowView.getNextVisualPosition(pos, tempBounds, b, x, viewIndex);

            if (nextView >= 0) {
                return nextView;
            }

            // a negative result names the row to continue in
            BaseView result = findRowForOffset(nextView * -1);
            // The row index is the negated result; for example, -7 means row index 7, which
            // findRowForOffset maps to a child view or to null when it is out of range.
            if (result == null) {
                return Integer.MIN_VALUE;
            }

            tempBounds.x = alloc.x + result.getOffset(0);
            tempBounds.y = alloc.y + result.getOffset(1);
            tempBounds.width = result.getSpan(0);
            tempBounds.height = result.getSpan(1);

            // The target row is asked for its northernmost position near the local offset, with
            // its own allocation in tempBounds.
            return result.getNorthVisualPosition(toLocalOffset(pos), tempBounds, b, x, viewIndex);
        } finally {
            // x[1] is reset to -1 however the method ends.
            x[1] = -1;
        }
    }

    /**
     * Returns the first position found by the rows from top to bottom.
     *
     * @return the position, or Integer.MIN_VALUE.
     */
    @Override
    public int getNorthVisualPosition(int pos, Rectangle alloc,
                                            Position.Bias b, int[] x,
                                            int viewIndex) {
        try {
            BaseView children;

            // Children are asked top to bottom, and the first answer other than Integer.MIN_VALUE
            // wins.
            for (int i = 0; i < getViewCount(); i++) {
                children = getView(i);

                // When other rows exist, the leading line is replaced by view 1, so a move into
                // the table from above never lands in the leading line.
                if (children == headerLine && getViewCount() > 1) {
                    children = getView(1);
                }

                tempBounds.x = alloc.x + children.getOffset(0);
                tempBounds.y = alloc.y + children.getOffset(1);
                tempBounds.width = children.getSpan(0);
                tempBounds.height = children.getSpan(1);

                // Each child gets its own allocation via tempBounds.
                int result = children.getNorthVisualPosition(pos, tempBounds, b, x, viewIndex);

                if (result != Integer.MIN_VALUE) {
                    return result;
                }
            }

            return Integer.MIN_VALUE;
        } finally {
            // x[1] is reset to -1 on every exit.
            x[1] = -1;
        }
    }

    /**
     * Returns the first position found by the rows from bottom to top.
     */
    @Override
    public int getSouthVisualPosition(int pos, Rectangle alloc,
                                            Position.Bias b, int[] x,
                                            int viewIndex) {
        try {
            BaseView children;

            // opposite direction, we look for the last row first.
            for (int i = getViewCount() - 1; i >= 0; i--) {
                // Children are asked from the bottom up, the leading line included, and the first
                // answer other than Integer.MIN_VALUE wins.
                children = getView(i);
                tempBounds.x = alloc.x + children.getOffset(0);
                tempBounds.y = alloc.y + children.getOffset(1);
                tempBounds.width = children.getSpan(0);
                tempBounds.height = children.getSpan(1);

                // Integer.MIN_VALUE from a child means it has no position; any other value is
                // returned at once.
                int result = children.getSouthVisualPosition(pos, tempBounds, b, x, viewIndex);

                if (result != Integer.MIN_VALUE) {
                    return result;
                }
            }

            return Integer.MIN_VALUE;
        } finally {
            x[1] = -1;
        }
    }

    /**
     * Returns the row with the given row index. We don't return the header row.
     * @return the row view, or null.
     */
    private BaseView findRowForOffset(int offs) {
        // Maps a row index to a child view, using the first table row's index as the base.
        RowView2 tempView = (RowView2) getView(0);

        if (tempView == headerLine) {
            tempView = (RowView2) getView(1);
        }

        // With a leading line, one is added back because the table rows start at child 1. For
        // example, first row index 5 and offs 7 give 7 - 5 + 1 = 3.
        offs = offs - tempView.getRowIndex() + (getView(0) == headerLine ? 1 : 0);

        // Indices before the first row or past the last child return null.
        if (offs < 0 || offs >= getViewCount()) {
            return null;
        }

        return getView(offs);
    }

    /**
     * Returns the position following offs; the previous row is asked if the row of
     * offs has none.
     */
    @Override
    public int getNorthOffset(int offs, Position.Bias b,
                                                   int[] bounds, int viewIndex) {
        // The row is chosen by offset and bias; when none holds offs, the offset is returned
        // unchanged.
        int childIndex = getViewIndex(offs, b);

        if (childIndex > -1) {
            BaseView rowView = getView(childIndex);
            // The row answers first; Integer.MIN_VALUE means it has no position in that direction.
            int newOffs = rowView.getNorthOffset(offs, b, bounds, viewIndex);

            if (newOffs == Integer.MIN_VALUE) {
                // find the prev row, and ask for the last offset of it.
                if (childIndex > 0) {
                    rowView = getView(childIndex - 1);

                    // Moving out of the first table row into the leading line is refused.
                    if (rowView == headerLine) {
                        return Integer.MIN_VALUE;
                    }

                    // The previous row is asked with -1, which starts from its beginning.
                    return rowView.getNextOffset(-1, bounds, viewIndex);
                }
                return Integer.MIN_VALUE;
            }
            return newOffs;
        }
        // No row holds offs, so it is returned unchanged.
        return offs;
    }

    /**
     * Finds the start position of a row.
     */
    @Override
    public int getPreviousOffset(int offs, int[] bounds,
                                               int viewIndex) {
        BaseView rowView;

        // An offset of -1 starts from the first table row, skipping the leading line when other
        // rows exist.
        if (offs == -1) {
            rowView = getView(0);

            if (rowView == headerLine && getViewCount() > 1) {
                rowView = getView(1);
            }
        }
        else {
            // Otherwise the row holding offs with forward bias is used, or the first child when no
            // row holds it.
            int childIndex = getViewIndex(offs, Position.Bias.Forward);

            if (childIndex > -1) {
                rowView = getView(childIndex);
            }
            else {
                rowView = getView(0);
            }
        }

        // The row computes the result; this view only picks which row to ask.
        return rowView.getPreviousOffset(offs, bounds, viewIndex);
    }

    /**
     * Forwards the request to the row that holds p0.
     */
    @Override
    public Attributes getCaretBounds(int p0, int p1, int level, Attributes rs) {
        // Only the row holding p0 is asked, and a p0 outside all rows leaves rs as it was passed
        // in.
        int startIndex = getViewIndexAtPosition(p0);

        if (startIndex > -1) {
            BaseView startView = getView(startIndex);

            // p1 is passed shifted by the row's y offset, and the level is raised by the row's
            // index.
            startView.getCaretBounds(p0, p1 + startView.getOffset(1), level + startIndex, rs);
        }

        // The same rs object passed in is returned, whether or not a row filled it.
        return rs;
    }

    /**
     * Returns the row offsets of the cell at the given offset.
     */
    protected int[] getCellRowOffsets(int offset, int level) {
        // The row holding offset computes the offsets from the table element, its column widths,
        // its table format and half the table indent.
        int startIndex = getViewIndexAtPosition(offset);

        if (startIndex > -1) {
            ParagraphLayout pLayout = (ParagraphLayout) getLayout();
            RowView2 sv = (RowView2) getView(startIndex);

            return sv.computeCellRowOffsets(offset, level, pLayout.getElement(), pLayout.getColumnWidths(),
                        TableFormat.of(pLayout.getElement()), pLayout.getIndent() / 2);
        }

        // null when no row holds the offset.
        return null;
    }

    /**
     * Finds the cell offsets for the given span.
     */
    protected int[] getCellSpanOffsets(int offset, int level) {
        // The row holding offset decides the result; null when there is none.
        int index = getViewIndexAtPosition(offset);

        if (index > -1) {
            RowView2 rowView = (RowView2) getView(index);

            // When no nested table-type element is found at offset within the row, the result is
            // the visible height of every child, the leading line included.
            if (ViewUtil.findElement(((LineLayout) rowView.getLayout()).getElement(), offset,
                                                  ViewUtil.TABLE_TYPE) == null) {
                // use the visible heights of all lines.
                int[] heights = new int[getViewCount()];

                for (int i = 0; i < heights.length; i++) {
                    heights[i] = ((LineLayout) getView(i).getLayout()).getVisibleHeight();
                }

                return heights;
            }

            // Otherwise the cell view holding offset computes the span offsets; null when no cell
            // holds it.
            int cellIndex = rowView.getViewIndexAtPosition(offset);

            if (cellIndex > -1) {
                CellView cView = (CellView) rowView.getView(cellIndex);

                return cView.getCellSpanOffsets(offset, level);
            }
        }

        return null;
    }

    /**
     * Returns the offsets for one Cell that spans rows.
     */
    protected int[] getCellOffsets(int offset) {
        // The row holding offset decides the result; null when there is none.
        int index = getViewIndexAtPosition(offset);

        if (index > -1) {
            RowView2 rowView = (RowView2) getView(index);

            // Without a nested table-type element at offset, each child view reports its own cell
            // offset. Every child, the leading line included, is cast to RowView2.
            if (ViewUtil.findElement(((LineLayout) rowView.getLayout()).getElement(), offset,
                                                                     ViewUtil.TABLE_TYPE) == null) {
                int[] result = new int[getViewCount()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = ((RowView2) getView(i)).getCellOffset(offset);
                }
                return result;
            }

            // Otherwise the cell holding offset supplies its span offsets; null when no cell holds
            // it.
            int cellIndex = rowView.getViewIndexAtPosition(offset);

            if (cellIndex > -1) {
                CellView cView = (CellView) rowView.getView(cellIndex);

                return cView.getSpanOffsets(offset);
            }
        }

        return null;
    }

    /**
     * Returns the table Element.
     */
    protected Element getTableElement() {
        // hitTestPosition compares this element's start and end offsets with the view's own to
        // tell whether the table is split across views.
        return ((ParagraphLayout) getLayout()).getElement();
    }

    /**
     * Returns the child index reported by the row holding pos, or -1 when no row holds it.
     */
    @Override
    public int getChildIndexOf(int pos) {
        int result = getViewIndexAtPosition(pos);

        if (result >= 0) {
            return getView(result).getChildIndexOf(pos);
        }

        return -1;
    }
}
