/*
 * Drives the API's window commands on a real WriteFrame inside a single invokeAndWait task on the
 * Swing event thread. Each command is checked through the text of the window's current
 * DocumentEditor. The window is built, its UI initialised and its current document loaded before
 * any command runs, and it is closed at the end of the same task.
 */
package com.tf.write.api;

import static com.tf.write.WindowDriver.text;
import static com.tf.write.WindowDriver.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.tf.write.WindowDriver;
import com.tf.write.WriteFrame;
import com.tf.write.model.DocumentEditor;

/**
 * The window commands of the API copy, cut and paste the selection of the window's editor, and
 * undo and redo its edits.
 */
class EditorActionsTest {

    @Test
    void copiesCutsPastesUndoesAndRedoesInAWindow() throws Exception {
        WindowDriver.prepareWindows();
        SwingUtilities.invokeAndWait(() -> {
            WriteFrame window = new WriteFrame();
            // Before initUi, a null window reports no editor, so this check needs no built UI.
            assertFalse(EditorActions.hasEditor(null));
            window.initUi();
            window.getController().getCurrent().load(null);
            assertTrue(EditorActions.hasEditor(window));
            assertTrue(EditorActions.hasDocument(window));
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            type(editor, "one two");

            editor.select(0, 4);
            EditorActions.copySelection(window);
            editor.setCaretPosition(7);
            EditorActions.pasteClipboard(window);
            // Copying "one " (offsets 0-4) and pasting at offset 7, the end of "one two", appends
            // it.
            assertEquals("one twoone ", text(editor));
            editor.select(0, 4);
            EditorActions.cutSelection(window);
            // Cutting 0-4 again removes the leading "one ", leaving "twoone ".
            assertEquals("twoone ", text(editor));

            // Undos run newest first: the first restores the cut, the second removes the paste,
            // and the redo puts the paste back.
            EditorActions.undoEdit(window);
            assertEquals("one twoone ", text(editor));
            EditorActions.undoEdit(window);
            assertEquals("one two", text(editor));
            EditorActions.redoEdit(window);
            assertEquals("one twoone ", text(editor));
            window.close();
        });
    }
}
