package com.tf.write.model;

/**
 * Keeps ranges of the text that are shown specially.
 */
public interface RangeAdapter {

    /** The ranges, last added last. */
    LayoutInfo[] getLayoutInfos();
}
