package com.tf.write.model.field;

/**
 * The place of a field in the document: from its begin character (start) to just after its end
 * character (end), so end - 1 is the offset of the end character.
 */
public class FieldRange {

    /** the offset of the field's begin character */
    public int start;

    /** one past the offset of the field's end character */
    public int end;

    /** the offset of the begin character, the field's first element */
    public int beginIndex;

    /** the offset of the separator character between code and result; -1 when there is none */
    int separator;

    FieldRange(int start, int end, int separator) {
        this.start = start;
        this.end = end;
        this.beginIndex = start;
        this.separator = separator;
    }

    /**
     * Whether the field has a separator, and so a result after its code.
     */
    boolean hasSeparator() {
        return separator >= 0;
    }

    /**
     * The offset where the field's code ends: the separator, or the end character.
     */
    int getCodeEnd() {
        return separator >= 0 ? separator : end - 1;
    }

    @Override
    public String toString() {
        return "FieldRange[" + start + ", " + end + (separator >= 0 ? ", separator " + separator : "") + "]";
    }
}
