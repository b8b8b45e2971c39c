/*
 * Holds an ordered list of child format nodes under a name; children are added in order and read
 * back by index, and toString shows the name with the child count, for example "lines (3)".
 */
package com.tf.write.model.view5.formatInfo;

import java.util.ArrayList;

/**
 * A node that holds other format nodes.
 */
public class FormatGroup extends FormatNode {

    private final ArrayList<FormatNode> children = new ArrayList<FormatNode>();

    private final String name;

    public FormatGroup(String name) {
        this.name = name;
    }

    public int getChildCount() {
        return children.size();
    }

    public FormatNode getChild(int index) {
        return children.get(index);
    }

    public void add(FormatNode node) {
        children.add(node);
    }

    public void clear() {
        children.clear();
    }

    @Override
    public String toString() {
        return name + " (" + getChildCount() + ")";
    }
}
