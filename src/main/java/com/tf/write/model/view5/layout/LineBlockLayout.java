/*
 * Holds one laid-out line of an element: box metrics (insets, spacing, ascent, descent, object
 * height), per-character widths, an optional wrap region and optional child elements. Leading and
 * trailing text offsets are stored relative to the element's start, so they move with the element
 * when its start changes. updateLayout combines the base change check with needsRelayout and an
 * offset comparison to decide whether the new layout's bounds must be recomputed. computeBounds
 * narrows the box by the enclosing paragraph's leading and trailing indents. copyLayout clones the
 * geometry into a SimpleLineBlockLayout.
 */
package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.StyleSheet;
import com.tf.write.model.StyleSheet2;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.ViewState;
import com.tf.write.model.view5.format.ElementFormatter;
import com.tf.write.model.view5.utils.ViewUtil;

import java.awt.Rectangle;
import java.util.ArrayList;

public class LineBlockLayout extends Layout {

    /**
     * Line box metrics set by initialize and copied by copyFrom; getBoxHeight and getTotalHeight
     * combine them.
     */
    int objectHeight;

    int ascent;

    int descent;

    int lineBefore;

    int lineAfter;

    int leftInset;

    int rightInset;

    int startPadding;

    int endPadding;

    /**
     * Indexed by getCharWidth; copyFrom shares the array rather than copying it.
     */
    protected float[] charWidths;

    /**
     * Rounded the same way as width; getWidth returns this field rather than width.
     */
    protected int cachedWidth;
    private Element element;
    private int xOffset;
    private int yOffset;
    /**
     * Set neither by initialize nor by copyFrom.
     */
    public int lineIndex = 0;

    /**
     * Keeps both positions as distances from the element's start. A start of 100 with positions
     * 105 and 120 stores 5 and 20, so a start that later becomes 110 reads back as 115 and 130.
     */
    public LineBlockLayout(Element e, int xPosition, int yPosition) {
        super();
        this.element = e;
        xOffset = xPosition - element.getStart();
        yOffset = yPosition - element.getStart();
    }

    /**
     * Takes absolute positions and converts them the same way the constructor does.
     */
    public void setOffsets(int xOffset, int yOffset) {
        this.xOffset = xOffset - element.getStart();
        this.yOffset = yOffset - element.getStart();
    }

    /**
     * Initialize block layout.
     *
     */
    public void initialize(int xPosition, int yPosition, float width,
            float[] charWidths, int leftInset, int rightInset,
            int lineBefore, int lineAfter, int ascent, int descent,
            int objectHeight, int startPadding, int endPadding) {
        this.x = xPosition;
        this.y = yPosition;
        // Rounds half up for non-negative widths: 12.4 gives 12 and 12.5 gives 13.
        this.width = (int) (width + 0.5f);
        this.cachedWidth = this.width;
        this.charWidths = charWidths;
        this.objectHeight = objectHeight;
        this.ascent = ascent;
        this.descent = descent;
        this.lineBefore = lineBefore;
        this.lineAfter = lineAfter;
        this.leftInset = leftInset;
        this.rightInset = rightInset;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
    }

    public void setWidth(float newWidth) {
        // cachedWidth is updated too, since getWidth returns cachedWidth.
        this.width = (int) (newWidth + 0.5f);
        this.cachedWidth = this.width;
    }

    /**
     * An index outside the array, or a null array, prints a diagnostic to standard output and
     * yields 0 instead of throwing.
     */
    public float getCharWidth(int i) {
        if (charWidths != null && 0 <= i && i < charWidths.length) {
            return charWidths[i];
        }
        System.out.println("Error in getWidth... - [" + getLeadingOffset() + ","
                + getTrailingOffset() + "] " + "size:"
                + (charWidths == null ? "null" : "" + charWidths.length)
                + ", index:" + i);
        return 0;
    }

    /**
     * The copy gets this element and these offsets, then its geometry through copyFrom, which does
     * not carry lineIndex, the wrap region or the children.
     */
    public LineBlockLayout copyLayout() {
        LineBlockLayout copy = new SimpleLineBlockLayout(element,
                getLeadingOffset(), getTrailingOffset());
        copyFrom(copy, this);
        return copy;
    }

    /**
     * Copies box fields only; dest keeps its own element and offsets, and charWidths ends up
     * shared by both.
     */
    public static void copyFrom(LineBlockLayout dest, LineBlockLayout src) {
        dest.x = src.x;
        dest.y = src.y;
        dest.width = src.width;
        dest.cachedWidth = src.cachedWidth;
        dest.charWidths = src.charWidths;
        dest.objectHeight = src.objectHeight;
        dest.ascent = src.ascent;
        dest.descent = src.descent;
        dest.lineBefore = src.lineBefore;
        dest.lineAfter = src.lineAfter;
        dest.leftInset = src.leftInset;
        dest.rightInset = src.rightInset;
        dest.startPadding = src.startPadding;
        dest.endPadding = src.endPadding;
    }

    //
    // Property access
    //

    /**
     * Get the size of the line on the given axis.
     *
     * @param axis 0 for the horizontal axis, otherwise the vertical one
     *
     * @return size of the line box
     */
    @Override
    public int getDimension(int axis) {
        if (axis == 0) {
            return super.getDimension(axis);
        }
        return this.getTotalHeight();
    }

    @Override
    public int getWidth() {
        return cachedWidth;
    }

    /**
     * Get the height of the line box: the larger of object height and
     * ascent, plus descent.
     *
     * @return the height of the line box
     */
    public int getBoxHeight() {
        return Math.max(objectHeight, ascent) + descent;
    }

    /**
     * Get the height of the line box including the insets and the
     * before/after spacing.
     *
     * @return the total height of the line
     */

    public int getTotalHeight() {
        // Example: insets 2 and 3, before 4, after 6, object height 10, ascent 12 and descent 3
        // give a box of 15 and a total of 30.
        return getLeftInset() + getLineBefore() + getBoxHeight()
                + getLineAfter() + getRightInset();
    }

    /**
     * Get the object height.
     *
     * @return the object height
     */
    public int getObjectHeight() {
        return objectHeight;
    }

    public int getAscent() {
        return ascent;
    }

    /**
     * Get descent.
     * 
     * @return the descent
     */
    public int getDescent() {
        return descent;
    }

    /**
     * Get the space before the layout box.
     * 
     * @return the "space before"
     */
    public int getLineBefore() {
        return lineBefore;
    }

    /**
     * Get the space after the layout box.
     * 
     * @return the "space after"
     */
    public int getLineAfter() {
        return lineAfter;
    }

    public int getEndPadding() {
        return endPadding;
    }

    public int getStartPadding() {
        return startPadding;
    }

    /** Sets the start and end padding (the top and bottom border space) from {start, end}. */
    public void setPadding(int[] padding) {
        this.startPadding = padding[0];
        this.endPadding = padding[1];
    }

    public void setEndPadding(int endPadding) {
        this.endPadding = endPadding;
    }

    public void setStartPadding(int startPadding) {
        this.startPadding = startPadding;
    }

    /**
     * True when ElementFormatter treats this line's leading offset as a leading position of the
     * element.
     */
    public boolean hasValidFormat() {
        return ElementFormatter.isLeadingElement(element, getLeadingOffset());
    }

    /**
     * True for the line that ends where its element ends.
     */
    public boolean isAtBottom() {
        return getTrailingOffset() == element.getEnd();
    }

    public int getLeftInset() {
        return leftInset;
    }

    public int getRightInset() {
        return rightInset;
    }

    public Element getElement() {
        return element;
    }

    @Override
    public int getLeadingOffset() {
        return element.getStart() + xOffset;
    }

    @Override
    public int getTrailingOffset() {
        return element.getStart() + yOffset;
    }

    /**
     * Same value as getTrailingOffset.
     */
    public int getTrailingPosition() {
        return element.getStart() + yOffset;
    }

    @Override
    public boolean updateLayout(Layout newLayout, Rectangle bounds,
            ViewState state) {
        boolean changed = super.updateLayout(newLayout, bounds, state);

        // A change reported by the base class still needs no new bounds when needsRelayout is
        // false and the new layout covers the same element and offsets. newLayout must be a
        // LineBlockLayout for that comparison.
        if (changed) {
            if (needsRelayout(state)) {
                newLayout.computeBounds(computeBounds(bounds));
                return true;
            }
            if(this.getElement() == ((LineBlockLayout)newLayout).getElement() &&
               this.getLeadingOffset() == newLayout.getLeadingOffset() &&
               this.getTrailingOffset() == newLayout.getTrailingOffset()) {
               return false;
            }
            newLayout.computeBounds(computeBounds(bounds));
            return true;
        }
        return changed;
    }

    /**
     * A change that starts at or after this line's end is skipped. A change ending at or before
     * the line's start counts only if the element starts before the change ends. With change
     * [50,60) and the line at [70,90), an element start of 40 gives true and 65 gives false. Any
     * overlap gives true.
     */
    private boolean needsRelayout(ViewState state) {
        if (state.isUnchanged()) {
            return false;
        }
        if (getTrailingOffset() <= state.getChangeStart()) {
            return false;
        }
        if (state.getChangeEnd() <= getLeadingOffset()) {
            if (getElement().getStart() < state.getChangeEnd()) {
                return true;
            }
            return false;
        }
        return true;
    }

    private float computeLeadingWidth(AttributeSet2 attributes, StyleSheet styleSheet) {
        // Only a line at offset 0 on axis 0 carries the paragraph's leading indent.
        if (getOffset(0) == 0) {
            return ModelUtil.getLeadingIndent(attributes, styleSheet); 
        }
        return 0;
    }

    private float computeTrailingWidth(AttributeSet2 attributes, StyleSheet styleSheet) {
        // A line whose parent is an UnindentedLayout keeps its full width on the right.
        return (!(getParent() instanceof UnindentedLayout) ?
                ModelUtil.getTrailingIndent(attributes) : 0);
    }

    @Override
    protected Rectangle computeBounds(Rectangle bounds) {
        int x = getPosition(0);
        int y = getPosition(1);
        int width = getDimension(0);
        int height = getDimension(1);

        // Exclude the paragraph indents from the bounds.
        AttributeSet2 attrs = ViewUtil.findElement(getElement(),
                ViewUtil.PARAGRAPH).getAttributes();
        XMLDocument document = (XMLDocument) getElement().getDocument();
        StyleSheet2 styleSheet = document.getStyleSheet();

        float leadWidth = computeLeadingWidth(attrs, styleSheet);
        // Both assignments truncate: x 10, width 200, leading 12.5 and trailing 7.5 give x 22 and
        // width 180.
        x += leadWidth;
        width = (int) (width - (leadWidth + computeTrailingWidth(attrs, styleSheet)));

        return createBounds(x, y, width, height, bounds);
    }

    //
    // Debug
    //
    @Override
    protected String describe() {
        return "[LineBlockLayout - x : " + x + ", y : " + y
                + ", width : " + width + ", objectHeight : " + objectHeight
                + ", ascent : " + ascent + ", descent : " + descent
                + ", lineBefore : " + lineBefore + ", lineAfter : "
                + lineAfter + "]";
    }

    //
    // Wrapping
    //
    private LayoutBoxList wrapRegion = null;

    /**
     * Needs both a region and at least one entry in it.
     */
    public boolean hasWrapRegion() {
        return (wrapRegion != null && wrapRegion.hasEntries());
    }

    public int getWrapSize() {
        if (wrapRegion == null) {
            return 0;
        }
        return wrapRegion.size();
    }

    /**
     * @return the first index of the wrap region, or -1 when there is
     * no region
     */
    public int getWrapFirst() {
        if (wrapRegion == null) {
            return -1;
        }
        return wrapRegion.getFirstIndex();
    }

    public void setWrapRegion(LayoutBoxList region) {
        this.wrapRegion = region;
    }

    /**
     * Get wrapping region.
     *
     * @return the wrapping region, or <code>null</code> if none was set
     */
    public LayoutBoxList getWrapRegion() {
        return wrapRegion;
    }

    //
    // Children
    //
    private ArrayList children = null;

    /**
     * Keeps the caller's list itself, so later changes to it show here.
     */
    public void setChildren(ArrayList list) {
        children = list;
    }

    public int getChildCount() {
        return (children == null ? 0 : children.size());
    }

    /**
     * Returns an empty array when there are no children; the list must hold only Element objects
     * for toArray to fill the array.
     */
    public Element[] getChildren() {
        Element[] results = new Element[getChildCount()];
        if (results.length > 0) {
            children.toArray(results);
        }
        return results;
    }
}
