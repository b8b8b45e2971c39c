package com.tf.write.model.view5.layout;

import com.tf.write.model.view5.ViewState;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * A layout that holds other layouts. Its document range runs from the lowest start to the
 * highest end of its children; an empty one starts at Integer.MAX_VALUE and ends at -1.
 */
public class BaseLayout extends Layout {

    private final ArrayList<Layout> children = new ArrayList<Layout>();

    public BaseLayout() {
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public Layout getChild(int index) {
        return children.get(index);
    }

    /** The index of the child, or -1. */
    public int indexOf(Layout child) {
        return children.indexOf(child);
    }

    @Override
    public void addChild(Layout child) {
        children.add(child);
        child.setParent(this);
    }

    @Override
    public void insertChild(int index, Layout child) {
        children.add(index, child);
        child.setParent(this);
    }

    @Override
    public void removeChild(int index) {
        Layout child = children.remove(index);
        if (child.getParent() == this) {
            child.setParent(null);
        }
    }

    @Override
    public void removeAll() {
        while (!children.isEmpty()) {
            removeChild(children.size() - 1);
        }
    }

    @Override
    public int getStart() {
        int v = Integer.MAX_VALUE;
        for (int i = 0; i < children.size(); i++) {
            v = Math.min(v, children.get(i).getStart());
        }
        return v;
    }

    @Override
    public int getEnd() {
        int v = -1;
        for (int i = 0; i < children.size(); i++) {
            v = Math.max(v, children.get(i).getEnd());
        }
        return v;
    }

    @Override
    public int getLeadingOffset() {
        return getStart();
    }

    @Override
    public int getTrailingOffset() {
        return getEnd();
    }

    /**
     * Compares two header or footer layouts (either may be null) and adds what differs to the
     * bounds.
     */
    protected void syncLayouts(HeaderFooterLayout mine, HeaderFooterLayout other, Rectangle viewBounds,
            ViewState state) {
        if (mine == null && other == null) {
            return;
        }
        if (mine == null) {
            other.computeBounds(viewBounds);
        } else if (other == null) {
            mine.computeBounds(viewBounds);
        } else {
            mine.updateLayout(other, viewBounds, state);
        }
    }

    /**
     * Compares two lists of layouts pairwise (either list may be null); the entries one list has
     * beyond the other are added to the bounds whole.
     */
    protected void syncLists(ArrayList myList, ArrayList otherList, Rectangle viewBounds, ViewState state) {
        int myLim = myList == null ? 0 : myList.size();
        int otherLim = otherList == null ? 0 : otherList.size();
        int min = Math.min(myLim, otherLim);
        for (int i = 0; i < min; i++) {
            Layout mine = (Layout) myList.get(i);
            Layout other = (Layout) otherList.get(i);
            if (mine != null) {
                mine.updateLayout(other, viewBounds, state);
            } else if (other != null) {
                other.computeBounds(viewBounds);
            }
        }
        for (int i = min; i < myLim; i++) {
            Layout l = (Layout) myList.get(i);
            if (l != null) {
                l.computeBounds(viewBounds);
            }
        }
        for (int i = min; i < otherLim; i++) {
            Layout l = (Layout) otherList.get(i);
            if (l != null) {
                l.computeBounds(viewBounds);
            }
        }
    }
}
