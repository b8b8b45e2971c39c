package com.tf.write.model;

/**
 * A view that can tell whether a painted range covers it whole.
 */
public interface OverlapAware {

    boolean hasOverlappingRange();
}
