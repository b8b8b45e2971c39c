package com.tf.write.model;

/**
 * The offsets of a field in the document, from its first character to after its last.
 */
public class FieldInterval implements Range {

    private final int start;

    private final int end;

    public FieldInterval(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int start() {
        return start;
    }

    public int end() {
        return end;
    }

    public int depth() {
        return 0;
    }

    public int compareTo(Object o) {
        Range r = (Range) o;
        return start != r.start() ? (start < r.start() ? -1 : 1) : Integer.compare(end, r.end());
    }

    public String toString() {
        return "Field[" + start + "," + end + "]";
    }
}
