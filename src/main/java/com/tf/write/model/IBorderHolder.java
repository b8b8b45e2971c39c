package com.tf.write.model;

/**
 * The borders of a box of the layout, one per side, in the order top, left, bottom, right,
 * and the diagonals after them.
 */
public abstract class IBorderHolder extends AbstractSectionsHolder {
}
