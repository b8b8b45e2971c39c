/*
 * Fires BoldAction directly, with the editor as the event source, on text typed through
 * EditorTypingTest's helper. Results are checked by reading the bold flag of the character element
 * at given offsets.
 */
package com.tf.write.model;

import static com.tf.write.model.EditorTypingTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

/**
 * Character formatting through the formatting actions.
 */
class EditorFormattingTest {

    private static void bold(DocumentEditor editor) {
        // BoldAction is built with no editor; the editor reaches it only as the event's source.
        new BoldAction().actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "bold"));
    }

    private static boolean isBold(DocumentEditor editor, int offset) {
        return ModelUtil.isBold(editor.getDocument().getCharacterElement(offset).getAttributes());
    }

    @Test
    void boldsTheSelectionAndTogglesBack() {
        DocumentEditor editor = new DocumentEditor();
        type(editor, "abc def");
        // Selects "def": offsets 4 and 6 fall inside it, and 2 falls in "abc".
        editor.select(4, 7);
        bold(editor);
        assertTrue(isBold(editor, 4));
        assertTrue(isBold(editor, 6));
        assertFalse(isBold(editor, 2));
        assertEquals("abc def", editor.getDocument().getText(0, 7));

        // A second bold on the same selection turns the bold off again.
        bold(editor);
        assertFalse(isBold(editor, 5));
    }

    @Test
    void boldWithoutSelectionAppliesToWhatIsTypedNext() {
        DocumentEditor editor = new DocumentEditor();
        type(editor, "ab");
        // With no selection, bold applies at the insertion point: "cd", typed at 2 and 3, comes
        // out bold, while "b" at 1 does not.
        bold(editor);
        type(editor, "cd");
        assertFalse(isBold(editor, 1));
        assertTrue(isBold(editor, 2));
        assertTrue(isBold(editor, 3));
    }
}
