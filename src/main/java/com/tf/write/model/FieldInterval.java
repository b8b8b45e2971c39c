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
        return SelectionRange.compare(this, (Range) o);
    }

    public String toString() {
        return "Field[" + start + "," + end + "]";
    }
}
