package com.tf.write.export;

import com.tf.write.model.XMLDocument;

/**
 * Follows the field marks in the text being written (begin, separator, end, nested as fields
 * nest) and keeps the visible text: the results of fields without their codes and marks.
 */
public class FieldTracker {

    /** for each open field, whether its code part is still being read */
    private final java.util.ArrayList<Boolean> open = new java.util.ArrayList<Boolean>();

    /**
     * Tells whether a character is a field mark.
     */
    public static boolean isFieldMark(char c) {
        return c == XMLDocument.FIELD_BEGIN[0] || c == XMLDocument.FIELD_SEPARATE[0]
                || c == XMLDocument.FIELD_END[0];
    }

    /**
     * Steps over one character and tells whether it is visible text.
     */
    public boolean accept(char c) {
        if (c == XMLDocument.FIELD_BEGIN[0]) {
            open.add(Boolean.TRUE);
            return false;
        }
        if (c == XMLDocument.FIELD_SEPARATE[0]) {
            if (!open.isEmpty()) {
                open.set(open.size() - 1, Boolean.FALSE);
            }
            return false;
        }
        if (c == XMLDocument.FIELD_END[0]) {
            if (!open.isEmpty()) {
                open.remove(open.size() - 1);
            }
            return false;
        }
        return !isInCode();
    }

    /**
     * Tells whether the text read last lies in the code of a field.
     */
    private boolean isInCode() {
        for (int i = 0; i < open.size(); i++) {
            if (open.get(i).booleanValue()) {
                return true;
            }
        }
        return false;
    }
}
