package com.tf.write.model;

/**
 * The range of the text whose highlights changed and must be painted again.
 */
class DamageRange {

    final SpellCheckHighlighter owner;

    private int start;

    private int end;

    DamageRange(SpellCheckHighlighter owner, int start, int end) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }

    int getStart() {
        return start;
    }

    int getEnd() {
        return end;
    }

    static int startOf(DamageRange range) {
        return range.start;
    }

    static int endOf(DamageRange range) {
        return range.end;
    }

    static void setStartOf(DamageRange range, int start) {
        range.start = start;
    }

    static void setEndOf(DamageRange range, int end) {
        range.end = end;
    }
}
