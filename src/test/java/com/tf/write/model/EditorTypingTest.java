package com.tf.write.model;

import static com.tf.write.WindowDriver.inputMethodText;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.junit.jupiter.api.Test;

/**
 * Typing and deleting through the editor's own actions.
 */
class EditorTypingTest {

    static void run(DocumentEditor editor, String name, String command) {
        Action a = editor.getEditorKit().getActionTable().get(name);
        a.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, command));
    }

    static void type(DocumentEditor editor, String text) {
        for (int i = 0; i < text.length(); i++) {
            run(editor, "insert-content", text.substring(i, i + 1));
        }
    }

    static String text(DocumentEditor editor) {
        return editor.getDocument().getText(0, editor.getDocument().getLength());
    }

    @Test
    void typesBreaksAndDeletes() {
        DocumentEditor editor = new DocumentEditor();
        type(editor, "Hello");
        run(editor, "insert-break", null);
        type(editor, "World");
        assertEquals("Hello\nWorld", text(editor));
        assertEquals(11, editor.getCaretPosition());
        assertEquals(2, editor.getDocument().getSection(0).getChildCount());

        run(editor, "delete-previous", null);
        assertEquals("Hello\nWorl", text(editor));

        editor.setCaretPosition(5);
        run(editor, "delete-next", null);
        assertEquals("HelloWorl", text(editor));
        assertEquals(1, editor.getDocument().getSection(0).getChildCount());

        editor.select(0, 5);
        type(editor, "J");
        assertEquals("JWorl", text(editor));
        assertEquals(1, editor.getCaretPosition());
    }

    @Test
    void tabsAndLineBreaksAreRunsOfTheirOwn() {
        DocumentEditor editor = new DocumentEditor();
        type(editor, "a");
        run(editor, "insert-tab", null);
        type(editor, "b");
        run(editor, "insertSoftBreakAction", null);
        type(editor, "c");
        assertEquals("a\tb\u000bc", text(editor));
        Document doc = editor.getDocument();
        assertEquals(3, ModelUtil.getElementKind(doc.getCharacterElement(1).getAttributes()));
        assertEquals(0, ModelUtil.getElementKind(doc.getCharacterElement(2).getAttributes()));
        assertEquals(6, ModelUtil.getElementKind(doc.getCharacterElement(3).getAttributes()));
        assertEquals(0, ModelUtil.getElementKind(doc.getCharacterElement(4).getAttributes()));
    }

    @Test
    void aReadOnlyEditorTakesNoTyping() {
        DocumentEditor editor = new DocumentEditor();
        type(editor, "ab");
        editor.setEditable(false);
        type(editor, "c");
        run(editor, "delete-previous", null);
        run(editor, "delete-next", null);
        assertEquals("ab", text(editor));
    }

    @Test
    void anInputMethodComposesHighlightedAtTheCaretAndCommitsAsTyped() {
        DocumentEditor editor = new DocumentEditor();
        type(editor, "ab");
        editor.setCaretPosition(1);
        ContentBlock caret = editor.getCaret();
        inputMethodText(editor, "\u314e", 0);
        inputMethodText(editor, "\ud558", 0);
        assertEquals("a\ud558b", text(editor));
        assertEquals("\ud558", ActionTarget.getComposedText(editor));
        assertTrue(editor.getCaret() instanceof SelectionHighlighter);
        assertEquals(1, editor.getCaretPosition());

        inputMethodText(editor, "\ud55c", 1);
        assertEquals("a\ud55cb", text(editor));
        assertSame(caret, editor.getCaret());
        assertEquals(2, editor.getCaretPosition());
    }
}
