package com.tf.write.model.field;

/**
 * Parts of a formula field drawn over one another (EQ \o, \a, \f): as wide as the widest.
 */
public class GroupNode extends FieldNode {

    private final FieldNode[] children;

    GroupNode(int start, int end, FieldNode[] children) {
        super(start, end);
        this.children = children;
    }

    public FieldNode[] getChildren() {
        return children;
    }
}
