package com.tf.write.model.view5.layout;

import java.util.ArrayList;

/**
 * The floating shapes that text of a line or a table row wraps around, each shape once.
 */
public class LayoutBoxList {

    private final ArrayList<LayoutBox> boxes = new ArrayList<LayoutBox>();

    public LayoutBoxList() {
    }

    /**
     * Adds the shape with its value; false when the shape is already in the list.
     */
    public boolean add(FloatingShape shape, int value) {
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).getShape() == shape) {
                return false;
            }
        }
        boxes.add(new LayoutBox(shape, value));
        return true;
    }

    /** Adds the shapes of the other list that this one lacks; true when any was added. */
    public boolean addAll(LayoutBoxList list) {
        if (list == null || list == this) {
            return false;
        }
        boolean added = false;
        for (int i = 0; i < list.size(); i++) {
            LayoutBox box = list.get(i);
            added |= add(box.getShape(), box.getBottom());
        }
        return added;
    }

    public void clear() {
        boxes.clear();
    }

    public LayoutBox get(int index) {
        return boxes.get(index);
    }

    public int size() {
        return boxes.size();
    }

    /** The value of the first entry, or -1 when the list is empty. */
    public int getFirstIndex() {
        return boxes.isEmpty() ? -1 : boxes.get(0).getBottom();
    }

    public boolean hasEntries() {
        return !boxes.isEmpty();
    }

    public boolean isNotEmpty() {
        return hasEntries();
    }
}
