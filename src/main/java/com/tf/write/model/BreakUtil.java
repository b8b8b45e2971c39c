package com.tf.write.model;

/**
 * What follows the insertion of a break (a paragraph end, a line break) into an editor's
 * document.
 */
public class BreakUtil {

    private BreakUtil() {
    }

    /**
     * The break text was inserted after the offset: the caret goes behind it, and the two
     * lines around it are shown again.
     */
    public static void applyBreak(DocumentEditor editor, int offset, String breakText) {
        int length = editor.getDocument().getLength();
        int caret = Math.max(0, Math.min(offset + 1 + breakText.length(), length));
        if (editor.getCaretPosition() != caret && editor.getSelectionStart() == editor.getSelectionEnd()) {
            editor.setCaretPosition(caret);
        }
        editor.repaint();
    }
}
