/*
 * Holds the layout of one table cell: its grid place, four edge Lengths, the lines laid out inside
 * it, and any paragraphs, rectangles and floating shapes attached to it. Line and float geometry
 * feed computeContentBottom and computeOuterHeight. getAlignmentOffset uses these to shift the
 * cell's position on its own axis for centered or bottom vertical alignment. Rectangles and floats
 * share one maxBottom watermark, so a new entry is kept only when its bottom lies below every
 * previously accepted one. A dirty flag and an optional CellFormat mark pending reformatting.
 * copyCell clones the geometry and float lists but not the children or the format.
 */
package com.tf.write.model.view5.layout;

import com.tf.write.debug.Debug;
import com.tf.write.model.Element;
import com.tf.write.model.Length;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.view5.format.CellFormat;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.util.ArrayList;

public class CellLayout extends BaseLayout {
    private Element element = null;
    private int ascent = 0;
    /**
     * These defaults hold only until the public constructor or copyCell sets them; a span above 1
     * marks a cell that spans rows.
     */
    private int span = 1;
    private int startOffset = 0;
    private int endOffset = 1;
    public Length topCell = null;
    public Length rightCell = null;
    public Length bottomCell = null;
    public Length leftCell = null;
    /**
     * Shared, not copied, by the constructor and copyCell; ParagraphLayout.computeHeight reads
     * entry 3 of it.
     */
    public int[] cellHeights = null;
    /**
     * Set by markDirty and setFormat, cleared only by clearFormat.
     */
    private boolean dirty = false;
    private CellFormat format = null;

    private CellLayout() {
        super();
    }

    /**
     * cells must hold at least four entries, in the order top, right, bottom, left; y starts at 0.
     */
    public CellLayout(Element element, int xPosition, int width, int ascent,
            int startOffset, int span, int endOffset, Length[] cells,
            int[] cellHeights) {
        this.element = element;
        this.x = xPosition;
        this.y = 0;
        this.width = width;
        this.ascent = ascent;
        this.startOffset = startOffset;
        this.span = span;
        this.endOffset = endOffset;
        topCell = cells[0];
        rightCell = cells[1];
        bottomCell = cells[2];
        leftCell = cells[3];
        this.cellHeights = cellHeights;
    }

    public Element getElement() {
        return element;
    }

    /**
     * Adds start row and row span, giving the exclusive end row: a cell at row 2 spanning 3 rows
     * returns 5. LineLayout groups and matches cells by this value.
     */
    public int getTotalHeight() {
        return ascent + span;
    }

    public int getAscent() {
        return ascent;
    }

    public int getSpan() {
        return span;
    }

    public boolean isSpanning() {
        return span > 1;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    // The table views' names of the grid place: start row, row span, end row (exclusive), start
    // column and column span.
    public int getStartRow() { return getAscent(); }

    public int getRowSpan() { return getSpan(); }

    public int getEndRow() { return getTotalHeight(); }

    public int getNextVisualOffset() { return getTotalHeight(); }

    public int getStartColumn() { return getStartOffset(); }

    public int getColumnSpan() { return getEndOffset(); }

    /**
     * Returns 0 only when there are no lines and no child was ever added. Otherwise bottomCell must
     * be non-null, because its value is added below the content.
     */
    public int computeOuterHeight() {
        if (getLayoutCount() == 0 && children == null) {
            return 0;
        }
        return y + computeContentBottom() + bottomCell.value;
    }

    /**
     * Bottom of the last line, taken as its offset on axis 1 plus its height, or 0 with no lines;
     * floats may then push it lower.
     */
    public int computeContentBottom() {
        int numLines = getLayoutCount();
        int bottom = 0;
        if (numLines > 0) {
            bottom = getLayout(numLines - 1).getOffset(1)
                    + getLayout(numLines - 1).getHeight();
        }
        // With children, rectangles or floats present, the float area can push the bottom lower. A
        // rectangle at y 90 with height 50 turns 120 into 140. An empty area has zero bounds and
        // leaves bottom unchanged.
        if (children == null && rectangles == null && floats == null) {
            return bottom;
        }
            Rectangle rect = getFloatArea().getBounds();
            return Math.max(bottom, rect.y + rect.height);
    }

    public boolean isDirty() {
        return dirty;
    }

    public void markDirty() {
        dirty = true;
    }

    public void setFormat(CellFormat format) {
        dirty = true;
        this.format = format;
    }

    public void clearFormat() {
        dirty = false;
        format = null;
    }

    public CellFormat getFormat() {
        return format;
    }

    /**
     * Same sum as computeContentBottom but for the first line, plus y; LineLayout.hasCellBeyond
     * compares it against a limit.
     */
    public int getFirstLineBottom() {
        if (getLayoutCount() == 0) {
            return 0;
        }
            return y + getLayout(0).getOffset(1)
                    + getLayout(0).getHeight();
    }

    /**
     * No lines gives 0. Otherwise a ParagraphLayout as the last layout gives its element end. With
     * children, the result is the larger of the last layout's trailing offset and the last added
     * child's element end. Otherwise it is the last layout's trailing offset.
     */
    @Override
    public int getTrailingOffset() {
        int numLines = getLayoutCount();
        if (numLines == 0) {
            return 0;
        }

            Layout last = getLayout(numLines - 1);
            if (last instanceof ParagraphLayout) {

                return ((ParagraphLayout)last).getElement().getEnd();
            }
            if (children != null) {
                ParagraphLayout child = ((ChildEntry)children.
                        get(children.size() - 1)).layout;
                return Math.max(last.getTrailingOffset(), child.getElement().getEnd());
            }
                return last.getTrailingOffset();
    }

    /**
     * Attribute value 0 keeps 0 and 1 centers: a dimension of 100 with an outer height of 60 gives
     * 20, and value 2 gives 40. Content taller than the dimension gives a negative shift. Unknown
     * values assert under Debug and return 0.
     */
    public int getAlignmentOffset() {
        int offset = 0;
        int align = ModelUtil.getCellVerticalAlignment(getElement().getAttributes());
        switch (align) {
        case 0:
            // top
            break;
        case 1:
            // centered
            offset = (getDimension(1) - computeOuterHeight()) / 2;
            break;
        case 2:
            // bottom
            offset = getDimension(1) - computeOuterHeight();
            break;
        default:
            if (Debug.ENABLED) {
                Debug.assertTrue(false);
            }
            break;
        }
        return offset;
    }

    @Override
    public int getPosition(int axis) {
        // Only the layout's own axis gets the alignment shift.
        if (axis == getAxis()) {
            return super.getPosition(axis) + getAlignmentOffset();
        }
        return super.getPosition(axis);
    }

    /**
     * Watermark shared by addRectangle and addFloat; starting at -1 lets a first entry with a
     * bottom of 0 or more through.
     */
    private int maxBottom = -1;

    //
    // Children
    //
    private ArrayList children = null;

    public void addChild(ParagraphLayout paragraph, int index) {
        if (children == null) {
            children = new ArrayList(2);
        }
        children.add(new ChildEntry(paragraph, index));
    }

    /**
     * Returns a fresh array, or null rather than an empty array when no child is present.
     */
    public ParagraphLayout[] getChildren() {
        if (children == null || children.size() == 0) {
            return null;
        }
        ParagraphLayout[] result = new ParagraphLayout[children.size()];
        for (int i = 0; i < children.size(); i++) {
            result[i] = ((ChildEntry)children.get(i)).layout;
        }
        return result;
    }

    public boolean hasChildAt(int index) {
        if (children == null) {
            return false;
        }
        for (int i = 0; i < children.size(); i++) {
            if (((ChildEntry)children.get(i)).index == index) {
                return true;
            }
        }
        return false;
    }

    //
    // Rectangles
    //
    private ArrayList rectangles = null;

    /**
     * Keeps r only when currentBottom is strictly greater than the last accepted bottom: bottoms
     * 50, 50 and 60 keep the first and third. The list is created even when r is rejected.
     */
    public boolean addRectangle(Rectangle r, int currentBottom) {
        if (rectangles == null) {
            rectangles = new ArrayList(2);
        }
        if (currentBottom > maxBottom) {
            rectangles.add(r);
            maxBottom = currentBottom;
            return true;
        }
        return false;
    }

    //
    // Floats
    //
    private ArrayList floats = null;
    private ArrayList floatPoints = null;

    /**
     * floats and floatPoints are parallel lists, appended together so index i matches in both;
     * acceptance follows the same watermark as addRectangle.
     */
    public boolean addFloat(FloatingShape shape, int currentBottom, Point p) {
        if (floats == null) {
            floats = new ArrayList(2);
        }
        if (floatPoints == null) {
            floatPoints = new ArrayList(2);
        }
        if (currentBottom > maxBottom) {
            floats.add(shape);
            floatPoints.add(p);
            maxBottom = currentBottom;
            return true;
        }
        return false;
    }

    public ArrayList getFloats() {
        if (floats == null || floats.size() == 0) {
            return null;
        }
        // The copy is shallow: the shapes themselves are shared.
        return new ArrayList(floats);
    }

    /**
     * Moves each shape and its stored point by the same delta, in place.
     */
    public void shiftFloats(int x, int y) {
        if (floats == null) {
            return;
        }
        for (int i = 0; i < floats.size(); i++) {
            FloatingShape shape = (FloatingShape)floats.get(i);
            Point p = (Point)floatPoints.get(i);
            shape.x += x;
            shape.y += y;
            p.x += x;
            p.y += y;
        }
    }

    public int getMaxBottom() {
        return maxBottom;
    }

    /**
     * Builds a new union on each call from every rectangle as is and every float outline moved by
     * the negative of its stored point; with nothing added the area is empty.
     */
    public Area getFloatArea() {
        Area union = new Area();

        if (rectangles != null) {
            for (int i = 0; i < rectangles.size(); i++) {
                union.add(new Area((Rectangle)rectangles.get(i)));
            }
        }

        if (floats != null) {
            for (int i = 0; i < floats.size(); i++) {
                Area area = new Area(((FloatingShape)floats.get(i)).getOutline());
                Point position = (Point)floatPoints.get(i);
                area.transform(AffineTransform.getTranslateInstance(-position.x, -position.y));
                union.add(area);
            }
        }
        return union;
    }

    /**
     * The Length objects, cellHeights array, shapes and points are shared; only the three lists
     * are new. The copy starts with no children, no format and a clear dirty flag.
     */
    public CellLayout copyCell() {
        CellLayout newCell = new CellLayout();
        newCell.element = this.element;
        newCell.x = this.x;
        newCell.y = this.y;
        newCell.width = this.width;
        newCell.ascent = this.ascent;
        newCell.startOffset = this.startOffset;
        newCell.endOffset = this.endOffset;
        newCell.span = this.span;
        newCell.topCell = this.topCell;
        newCell.rightCell = this.rightCell;
        newCell.bottomCell = this.bottomCell;
        newCell.leftCell = this.leftCell;
        newCell.cellHeights = this.cellHeights;

        newCell.maxBottom = this.maxBottom;
        if (this.rectangles != null && this.rectangles.size() > 0) {
            newCell.rectangles = new ArrayList(this.rectangles.size());
            newCell.rectangles.addAll(this.rectangles);
        }
        if (this.floats != null && this.floats.size() > 0) {
            newCell.floats = new ArrayList(this.floats.size());
            newCell.floats.addAll(this.floats);
        }
        if (this.floatPoints != null && this.floatPoints.size() > 0) {
            newCell.floatPoints = new ArrayList(this.floatPoints.size());
            newCell.floatPoints.addAll(this.floatPoints);
        }
        return newCell;
    }
}
