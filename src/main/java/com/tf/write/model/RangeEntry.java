package com.tf.write.model;

/**
 * What a RangeMapper finds at an offset: a range of the text and the item it belongs to.
 */
public class RangeEntry {

    public final int start;

    public final int end;

    public final Object item;

    public RangeEntry(int start, int end, Object item) {
        this.start = start;
        this.end = end;
        this.item = item;
    }
}
