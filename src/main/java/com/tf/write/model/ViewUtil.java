package com.tf.write.model;

/**
 * Caret helpers of the editing actions.
 */
class ViewUtil {

    private ViewUtil() {
    }

    /**
     * Puts the caret behind a break inserted after the offset (see BreakUtil.applyBreak).
     */
    static void updateCaret(DocumentEditor editor, int offset, String breakText) {
        BreakUtil.applyBreak(editor, offset, breakText);
    }
}
