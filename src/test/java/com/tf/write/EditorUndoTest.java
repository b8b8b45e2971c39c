/*
 * Checks how a document controller groups typing into undo steps, using the WindowDriver helpers
 * to type or feed input-method text and reading the text back after each undo and redo. Each test
 * builds a fresh controller with recording(), so no test sees another's history. That helper wires
 * the panel's recorder to the editor's document before any typing happens, and canUndo, undo and
 * redo work from what the recorder has heard. The tests cover word-sized steps, a caret move
 * splitting a step, and composed text folding into one step.
 */
package com.tf.write;

import static com.tf.write.WindowDriver.inputMethodText;
import static com.tf.write.WindowDriver.text;
import static com.tf.write.WindowDriver.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.tf.write.model.DocumentEditor;

/**
 * Undo and redo of typing through the undo history of a document pane, fed by its recorder as
 * the window feeds it.
 */
class EditorUndoTest {

    /** A controller whose recorder hears the edits of its document, as installing a document joins them. */
    private static DocumentController recording() {
        DocumentController controller = new DocumentController(null);
        // The assertions on canUndo rely on this wiring being done before the first type call,
        // since only edits made after it reach the recorder.
        controller.getEditor().getDocument().addUndoableEditListener(controller.getPanel().getRecorder());
        return controller;
    }

    @Test
    void undoesAndRedoesTypedWords() {
        DocumentController controller = recording();
        DocumentEditor editor = controller.getEditor();
        assertFalse(controller.canUndo());

        type(editor, "hello world");
        assertEquals("hello world", text(editor));
        assertTrue(controller.canUndo());

        // "hello world" was recorded as two steps: this undo takes off "world" and leaves "hello "
        // with the caret at its end, offset 6, and the next undo takes off "hello ".
        controller.undo();
        assertEquals("hello ", text(editor));
        assertEquals(6, editor.getCaretPosition());
        controller.undo();
        assertEquals("", text(editor));
        assertFalse(controller.canUndo());

        // Redo replays the same two steps in their first order, so after both there is nothing
        // left to redo.
        controller.redo();
        assertEquals("hello ", text(editor));
        controller.redo();
        assertEquals("hello world", text(editor));
        assertFalse(controller.canRedo());
    }

    @Test
    void aCaretMoveStartsANewUndoStep() {
        DocumentController controller = recording();
        DocumentEditor editor = controller.getEditor();
        type(editor, "ab");
        // The caret jumps from 2 to 0 between the two typings, so "x" is a step of its own: one
        // undo gives back "ab", not an empty text.
        editor.setCaretPosition(0);
        type(editor, "x");
        controller.undo();
        assertEquals("ab", text(editor));
    }

    @Test
    void composedTextUndoesWithTheWordTypedFromIt() {
        DocumentController controller = recording();
        DocumentEditor editor = controller.getEditor();
        // The first two calls are updates of text still being composed and the third commits it;
        // the checks show that only the committed text stays in the document, and that a single
        // undo removes it all.
        inputMethodText(editor, "\ud55c", 0);
        inputMethodText(editor, "\ud55c\u3131", 1);
        inputMethodText(editor, "\uae00", 1);
        assertEquals("\ud55c\uae00", text(editor));
        controller.undo();
        assertEquals("", text(editor));
        assertFalse(controller.canUndo());
    }
}
