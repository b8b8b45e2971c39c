package com.tf.write.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import com.tf.write.WriteFrame;
import com.tf.write.model.DocumentEditor;

/**
 * The window commands of the API copy, cut and paste the selection of the window's editor, and
 * undo and redo its edits.
 */
class EditorActionsTest {

    private static void type(DocumentEditor editor, String text) {
        for (int i = 0; i < text.length(); i++) {
            editor.getEditorKit().getDefaultAction().actionPerformed(
                    new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, text.substring(i, i + 1)));
        }
    }

    private static String text(DocumentEditor editor) {
        return editor.getDocument().getText(0, editor.getDocument().getLength());
    }

    @Test
    void copiesCutsPastesUndoesAndRedoesInAWindow() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        System.setProperty("tfo.doNotExit", "true");
        System.setProperty("write.config.dir", Files.createTempDirectory("write-config").toString());
        SwingUtilities.invokeAndWait(() -> {
            WriteFrame window = new WriteFrame();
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
            assertEquals("one twoone ", text(editor));
            editor.select(0, 4);
            EditorActions.cutSelection(window);
            assertEquals("twoone ", text(editor));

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
