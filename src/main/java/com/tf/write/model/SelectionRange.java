package com.tf.write.model;

import javax.swing.text.Position;

/**
 * One selected range of an editor, from start to end (start <= end), with the bias of each end.
 * Two ranges are equal when they cover the same offsets.
 */
public class SelectionRange implements Range {

    private final int start;

    private final int end;

    private final Position.Bias startBias;

    private final Position.Bias endBias;

    public SelectionRange(int p0, int p1) {
        this(p0, p1, Position.Bias.Forward, Position.Bias.Forward);
    }

    public SelectionRange(int p0, int p1, Position.Bias b0, Position.Bias b1) {
        if (p0 <= p1) {
            start = p0;
            end = p1;
            startBias = b0;
            endBias = b1;
        } else {
            start = p1;
            end = p0;
            startBias = b1;
            endBias = b0;
        }
    }

    public int start() {
        return start;
    }

    public int end() {
        return end;
    }

    /**
     * Selection ranges are not nested.
     */
    public int depth() {
        return 0;
    }

    public Position.Bias getStartBias() {
        return startBias;
    }

    public Position.Bias getEndBias() {
        return endBias;
    }

    public boolean isEmpty() {
        return start == end;
    }

    public boolean contains(int offset) {
        return offset >= start && offset < end;
    }

    public int compareTo(Object o) {
        return compare(this, (Range) o);
    }

    /**
     * Orders ranges by their starts, and ranges of one start by their ends.
     */
    static int compare(Range a, Range b) {
        if (a.start() != b.start()) {
            return a.start() < b.start() ? -1 : 1;
        }
        return Integer.compare(a.end(), b.end());
    }

    public boolean equals(Object o) {
        return o instanceof Range && ((Range) o).start() == start && ((Range) o).end() == end;
    }

    public int hashCode() {
        return start * 31 + end;
    }

    public String toString() {
        return "[" + start + "," + end + "]";
    }
}
