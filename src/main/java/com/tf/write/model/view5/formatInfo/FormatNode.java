package com.tf.write.model.view5.formatInfo;

/**
 * A node of the tree of kept line formats.
 */
public abstract class FormatNode {

    protected FormatNode() {
    }
}
