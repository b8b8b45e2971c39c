package com.tf.write.model;

import static com.tf.write.model.EditorTypingTest.run;
import static com.tf.write.model.EditorTypingTest.text;
import static com.tf.write.model.EditorTypingTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.datatransfer.StringSelection;

import org.junit.jupiter.api.Test;

/**
 * Selection, and copy, cut and paste through the editor's actions.
 */
class EditorClipboardTest {

    @Test
    void copiesAndPastesAWordWithItsFormatting() {
        DocumentEditor editor = new DocumentEditor();
        type(editor, "one two");
        editor.select(4, 7);
        run(editor, "font-bold", null);
        assertEquals("two", editor.getSelectedText());
        editor.getEditorActions().getAction("Copy")
                .actionPerformed(new java.awt.event.ActionEvent(editor, 1001, "Copy"));

        editor.setCaretPosition(0);
        editor.getEditorActions().getAction("Paste")
                .actionPerformed(new java.awt.event.ActionEvent(editor, 1001, "Paste"));
        assertEquals("twoone two", text(editor));
        assertEquals(3, editor.getCaretPosition());
        assertTrue(ModelUtil.isBold(editor.getDocument().getCharacterElement(0).getAttributes()));
        assertFalse(ModelUtil.isBold(editor.getDocument().getCharacterElement(3).getAttributes()));
    }

    @Test
    void cutsAndPastesParagraphs() {
        DocumentEditor editor = new DocumentEditor();
        type(editor, "ab");
        run(editor, "insert-break", null);
        type(editor, "cd");
        editor.select(1, 4);
        editor.getEditorActions().getAction("Cut")
                .actionPerformed(new java.awt.event.ActionEvent(editor, 1001, "Cut"));
        assertEquals("ad", text(editor));
        editor.setCaretPosition(2);
        editor.getEditorActions().getAction("Paste")
                .actionPerformed(new java.awt.event.ActionEvent(editor, 1001, "Paste"));
        assertEquals("adb\nc", text(editor));
        assertEquals(2, editor.getDocument().getSection(0).getChildCount());
    }

    @Test
    void cutWithoutASelectionCutsNothing() {
        DocumentEditor editor = new DocumentEditor();
        type(editor, "abc");
        assertEquals(0, editor.getSelectedRanges().length);
        editor.getEditorActions().getAction("Cut")
                .actionPerformed(new java.awt.event.ActionEvent(editor, 1001, "Cut"));
        assertEquals("abc", text(editor));
    }

    @Test
    void pastesPlainTextAndRefusesARedOnlyEditor() {
        DocumentEditor editor = new DocumentEditor();
        type(editor, "x");
        ClipboardExporter.getClipboard(editor).setContents(new StringSelection("yz"), null);
        editor.getEditorActions().getAction("Paste")
                .actionPerformed(new java.awt.event.ActionEvent(editor, 1001, "Paste"));
        assertEquals("xyz", text(editor));
        editor.setEditable(false);
        editor.getEditorActions().getAction("Paste")
                .actionPerformed(new java.awt.event.ActionEvent(editor, 1001, "Paste"));
        assertEquals("xyz", text(editor));
    }
}
