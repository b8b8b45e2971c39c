/*
 * Represents a row of CellLayout children, each of which may hold paragraphs of further lines. Row
 * heights come from the cells' y plus height. Cells are grouped by their end row (getTotalHeight),
 * and alignCellHeights, setCellHeight and extendCells stretch cells so those ending on the same
 * row share a bottom. Floating shapes live in a LayoutBoxList: collectFloats gathers those of
 * lines nested inside the cells into this line's list, and shiftPosition moves them with the row.
 * Text offsets come from the first and last children that carry a non-zero offset.
 */
package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;
import com.tf.writefilter.drawing.DrawingAttributes;
import com.tf.writefilter.drawing.DrawingKeys;

import java.util.HashMap;
import java.util.Set;

public class LineLayout extends BaseLayout {
    private Element element;
    private int index = 0;
    private int maxWidth;
    /**
     * Stays Integer.MAX_VALUE until setMaxHeight replaces it.
     */
    private int maxHeight = Integer.MAX_VALUE;
    private BorderSpec borders = null;

    /**
     * width is the maxWidth argument plus 105, while the maxWidth field takes the last argument,
     * x.
     */
    public LineLayout(Element element, int index, int maxWidth, int x) {
        this.element = element;
        width = maxWidth + 105;
        this.index = index;
        this.maxWidth = x;
    }

    /**
     * Uses the first child with a non-zero leading or trailing offset; with no such child, or no
     * children, the result is 0.
     */
    @Override
    public int getLeadingOffset() {
        int n = getLayoutCount();
        Layout layout = null;
        for (int i = 0; i < n; i++) {
            layout = getLayout(i);
            if (layout.getLeadingOffset() != 0 ||
                    layout.getTrailingOffset() != 0) {
                break;
            }
        }
        return (layout != null ? layout.getLeadingOffset() : 0);
    }

    /**
     * Mirror of getLeadingOffset, scanning from the last child backwards.
     */
    @Override
    public int getTrailingOffset() {
        int n = getLayoutCount();
        Layout layout = null;
        for (int i = n - 1; i >= 0; i--) {
            layout = getLayout(i);
            if (layout.getLeadingOffset() != 0 ||
                    layout.getTrailingOffset() != 0) {
                break;
            }
        }
        return (layout != null ? layout.getTrailingOffset() : 0);
    }

    public Element getElement() {
        return element;
    }

    public int getIndex() {
        return index;
    }

    /** The row's index in its table element. */
    public int getRowIndex() { return getIndex(); }

    /** The row's height. */
    public int getVisibleHeight() { return computeWidth(); }

    /** Whether the row continues a row begun on the page before. */
    private boolean fragment = false;

    public boolean isFragment() { return fragment; }

    public void setFragment(boolean fragment) { this.fragment = fragment; }

    public int getMaxWidth() {
        return maxWidth;
    }

    /** The pieces of a line of text the row is used as, when a line buffer fills it. */
    private final java.util.ArrayList extents = new java.util.ArrayList();

    public int getExtentCount() {
        return extents.size();
    }

    public void clearExtents() {
        extents.clear();
    }

    public void addExtent(BorderSpec extent) {
        extents.add(extent);
    }

    public void setBorders(BorderSpec borders) {
        this.borders = borders;
    }

    public BorderSpec getBorders() {
        return borders;
    }

    public int computeWidth() {
        return computeWidth(false);
    }

    /**
     * Largest bottom (y plus height) over non-spanning cells: bottoms 40 and 55 next to a spanning
     * 90 give 55. Each child must be a CellLayout. With exact false, a result of 0 is replaced by
     * getMaxWidth; ParagraphLayout passes true so it can detect unmeasured lines.
     */
    public int computeWidth(boolean exact) {
        int max = 0;
        for (int i = 0; i < getLayoutCount(); i++) {
            CellLayout cell = (CellLayout)getLayout(i);
            if (!cell.isSpanning()) {
                max = Math.max(max, cell.y + cell.getHeight());
            }
        }
        if (!exact && max == 0) {
            max = getMaxWidth();
        }
        return max;
    }

    /**
     * Bottom of the first cell whose end row equals height, or -1 when no cell ends there.
     */
    public int getCellBottom(int height) {
        int max = -1;
        for (int i = 0; i < getLayoutCount(); i++) {
            CellLayout cell = (CellLayout)getLayout(i);
            if (cell.getTotalHeight() == height) {
                max = cell.y + cell.getHeight();
                break;
            }
        }
        return max;
    }

    private int computeMaxCellBottom() {
        int max = 0;
        for (int i = 0; i < getLayoutCount(); i++) {
            CellLayout cell = (CellLayout)getLayout(i);
            max = Math.max(max, cell.y + cell.getHeight());
        }
        return max;
    }

    public void updateHeight() {
        height = computeMaxCellBottom();
    }

    /**
     * Gives every cell ending at row height the height that puts its bottom at y: a cell at y 10
     * gets y - 10.
     */
    public void setCellHeight(int height, int y) {
        for (int i = 0; i < getLayoutCount(); i++) {
            CellLayout cell = (CellLayout)getLayout(i);
            if (cell.getTotalHeight() == height) {
                cell.height = y - cell.y;
            }
        }
    }

    /**
     * Stretches down to y the cells that end after row height and whose bottom is not already y.
     */
    public void extendCells(int height, int y) {
        for (int i = 0; i < getLayoutCount(); i++) {
            CellLayout cell = (CellLayout)getLayout(i);
            if (cell.getTotalHeight() > height &&
                    cell.y + cell.getHeight() != y) {
                cell.height = y - cell.y;
            }
        }
    }

    /**
     * Largest outer height among cells ending after row totalHeight, or 0 when none do.
     */
    public int computeMaxSpanBottom(int totalHeight) {
        int max = 0;
        for (int i = 0; i < getLayoutCount(); i++) {
            CellLayout cell = (CellLayout)getLayout(i);
            if (cell.getTotalHeight() > totalHeight) {
                max = Math.max(max, cell.computeOuterHeight());
            }
        }
        return max;
    }

    /**
     * Groups cells by total height and keeps the largest bottom, yPosition plus height, in each
     * group. That bottom is then passed to setCellHeight for every cell in the group.
     */
    public void alignCellHeights() {
        // Example: two cells ending at row 3 with bottoms 40 and 55 both get bottom 55. The groups
        // do not overlap, so the map's iteration order does not change the result.
        HashMap heights = new HashMap(getLayoutCount());
        for (int i = 0; i < getLayoutCount(); i++) {
            CellLayout cell = (CellLayout)getLayout(i);
            Integer height = Integer.valueOf(cell.getTotalHeight());
            int bottom = cell.y + cell.getHeight();
            Integer val = (Integer)heights.get(height);
            if (val == null || val.intValue() < bottom) {
                heights.put(height, Integer.valueOf(bottom));
            }
        }

        Set keySet = heights.keySet();
        Integer[] keys = new Integer[keySet.size()];
        keySet.toArray(keys);
        for (int i = 0; i < keys.length; i++) {
            setCellHeight(keys[i].intValue(),
                    ((Integer)heights.get(keys[i])).intValue());
        }
    }

    public boolean hasSpanningCells() {
        for (int i = 0; i < getLayoutCount(); i++) {
            CellLayout cell = (CellLayout)getLayout(i);
            if (cell.isSpanning()) {
                return true;
            }
        }
        return false;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int height) {
        maxHeight = height;
    }

    /**
     * Ignores spanning cells; hasAnyDirtyCell counts them too.
     */
    public boolean hasDirtyCell() {
        for (int i = 0; i < getLayoutCount(); i++) {
            CellLayout cell = (CellLayout)getLayout(i);
            if (!cell.isSpanning() && cell.isDirty()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasAnyDirtyCell() {
        for (int i = 0; i < getLayoutCount(); i++) {
            CellLayout cell = (CellLayout)getLayout(i);
            if (cell.isDirty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any cell's first line reaches below bottom.
     */
    public boolean hasCellBeyond(int bottom) {
        for (int i = 0; i < getLayoutCount(); i++) {
            CellLayout cell = (CellLayout) getLayout(i);

            if (cell.getFirstLineBottom() > bottom) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each cell's floats move unconditionally, but this line's own floats move only when anchored.
     * Every shape here must map DrawingKeys.ANCHOR to a DrawingAttributes.
     */
    public void shiftPosition(int x, int y) {
        // Floating shapes.
        for (int i = 0; i < getLayoutCount(); i++) {
            CellLayout cell = (CellLayout)getLayout(i);
            cell.shiftFloats(x, y);
        }

        if (floats.hasEntries()) {
            for (int i = 0; i < floats.size(); i++) {
                FloatingShape shape = floats.get(i).getShape();

                // Anchored position.
                DrawingAttributes da = (DrawingAttributes)shape.getProperties().get(DrawingKeys.ANCHOR);
                if (da.isAnchored()) {
                    shape.x += x;
                    shape.y += y;
                }
            }
        }
    }

    //
    // Floats
    //
    private LayoutBoxList floats = new LayoutBoxList();

    public boolean addWrapRegion(LayoutBoxList list) {
        return floats.addAll(list);
    }

    public boolean addFloat(FloatingShape shape, int wrap) {
        return floats.add(shape, wrap);
    }

    public boolean hasFloats() {
        return floats.hasEntries();
    }

    public int countFloats() {
        return floats.size();
    }

    public LayoutBoxList getFloats() {
        return floats;
    }

    // Collect the floats of lines nested in cells into this line.
    public LayoutBoxList collectFloats() {
        int i;
        int j;
        int k;

        // Walks each cell, then each ParagraphLayout in it, then each of that paragraph's lines,
        // which must be LineLayouts; each nested line first gathers its own nested floats.
        // Everything is appended to this line's list, and that list itself is returned.
        for (i = 0; i < getLayoutCount(); i++) {
            Layout cell = getLayout(i);

            for (j = 0; j < cell.getLayoutCount(); j++) {

                if (cell.getLayout(j) instanceof ParagraphLayout){
                    ParagraphLayout para =
                        (ParagraphLayout) cell.getLayout(j);

                    for (k = 0; k < para.getLayoutCount(); k++) {
                        LineLayout cellLine =
                            (LineLayout) para.getLayout(k);

                        LayoutBoxList list =
                            cellLine.collectFloats();

                        floats.addAll(list);
                            }
                }
            }
        }

        return floats;
    }

    /**
     * Read-only form of the collectFloats walk that stops at the first line, at any depth, with
     * floats of its own.
     */
    public boolean hasNestedFloats() {
        if (hasFloats()) {
            return true;
        }

        for (int i = 0; i < getLayoutCount(); i++) {
            Layout cell = getLayout(i);

            for (int j = 0; j < cell.getLayoutCount(); j++) {

                if (cell.getLayout(j) instanceof ParagraphLayout) {
                    ParagraphLayout para =
                        (ParagraphLayout) cell.getLayout(j);

                    for (int k = 0; k < para.getLayoutCount(); k++) {
                        LineLayout line =
                            (LineLayout) para.getLayout(k);

                        if (line.hasNestedFloats()) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }
}
