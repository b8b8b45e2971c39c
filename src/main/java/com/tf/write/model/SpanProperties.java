package com.tf.write.model;

/**
 * The extent of the text of a view around an offset.
 */
public class SpanProperties {

    public final int start;

    public final int end;

    public SpanProperties(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
