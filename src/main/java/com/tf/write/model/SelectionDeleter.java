package com.tf.write.model;

import java.util.Arrays;

/**
 * Deletes the selected ranges of an editor, in one undo step, from the last range to the first
 * so that the offsets of the others stay right.
 */
public class SelectionDeleter {

    private final DocumentEditor editor;

    /** whether the user is asked nothing and ranges that would break a table are skipped */
    private final boolean quiet;

    private SelectionDeleter(DocumentEditor editor, boolean quiet) {
        this.editor = editor;
        this.quiet = quiet;
    }

    public static SelectionDeleter create(DocumentEditor editor, boolean quiet) {
        return new SelectionDeleter(editor, quiet);
    }

    /**
     * Deletes the ranges.
     */
    public void deleteRanges(SelectionRange[] ranges) {
        SelectionRange[] sorted = ranges.clone();
        Arrays.sort(sorted);
        XMLDocument doc = editor.getDocument();
        doc.beginUpdate(editor.getCaretPosition());
        try {
            for (int i = sorted.length - 1; i >= 0; i--) {
                deleteRange(sorted[i].start(), sorted[i].end());
            }
        } finally {
            doc.endUpdate();
        }
    }

    /**
     * Deletes the selection of the caret; with whole, an empty selection deletes the character
     * before the caret.
     */
    public void delete(ContentBlock caret, boolean whole) {
        int p0 = Math.min(caret.getDot(), caret.getMark());
        int p1 = Math.max(caret.getDot(), caret.getMark());
        if (p0 == p1 && whole && p0 > 0) {
            p0--;
        }
        XMLDocument doc = editor.getDocument();
        doc.beginUpdate(caret.getDot());
        try {
            deleteRange(p0, p1);
        } finally {
            doc.endUpdate();
        }
    }

    private void deleteRange(int p0, int p1) {
        if (p1 <= p0) {
            return;
        }
        if (!ChangeUtil.canRemove(editor.getDocument(), p0, p1)) {
            if (!quiet) {
                javax.swing.UIManager.getLookAndFeel().provideErrorFeedback(editor);
            }
            return;
        }
        ChangeUtil.deleteRange(editor, p0, p1 - p0);
    }
}
