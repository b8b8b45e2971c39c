/*
 * Sends synthetic KEY_PRESSED and KEY_TYPED events to a DocumentEditor through
 * SwingUtilities.processKeyBindings, so keys go through the editor's bindings as a window would
 * route them. Each test checks text, caret and the selection, written as "start-end". Some tests
 * load WordML fixtures through the editor kit to get a footer or a text box. The last test looks
 * actions up by name in the kit's map and runs them through EditorTypingTest.run.
 */
package com.tf.write.model;

import static com.tf.write.model.EditorTypingTest.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.KeyboardFocusManager;
import java.io.InputStream;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Keys reach the editor's actions through its keymap, as typed in a window: typing, breaks,
 * tab, moves that select with shift, select all, unselect, deletes and overtype; the document's
 * ends, the body's or a footer's; Enter at the start of a paragraph of a text box.
 */
class EditorKeysTest {

    private static final int CTRL = InputEvent.CTRL_DOWN_MASK;

    private static final int SHIFT = InputEvent.SHIFT_DOWN_MASK;

    private static void press(DocumentEditor editor, int code, int modifiers) {
        // A press carries only a key code and modifiers and no character, so only key-code
        // bindings can match it.
        SwingUtilities.processKeyBindings(new KeyEvent(editor, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers,
                code, KeyEvent.CHAR_UNDEFINED));
    }

    private static void typeKeys(DocumentEditor editor, String text) {
        for (int i = 0; i < text.length(); i++) {
            // Each character goes as its own KEY_TYPED event with an undefined key code.
            SwingUtilities.processKeyBindings(new KeyEvent(editor, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_UNDEFINED, text.charAt(i)));
        }
    }

    private static String selection(DocumentEditor editor) {
        return editor.getSelectionStart() + "-" + editor.getSelectionEnd();
    }

    @Test
    void editsMovesAndSelectsWithKeys() {
        DocumentEditor editor = new DocumentEditor();
        // Tab is the editor's, not the focus traversal's
        assertFalse(editor.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS)
                .contains(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0)));
        typeKeys(editor, "one two");
        press(editor, KeyEvent.VK_ENTER, 0);
        typeKeys(editor, "three");
        press(editor, KeyEvent.VK_TAB, 0);
        typeKeys(editor, "x");
        assertEquals("one two\nthree\tx", text(editor));

        // Ctrl+Home goes to 0, and Ctrl+Shift+Right selects the word together with its trailing
        // space, "one ".
        press(editor, KeyEvent.VK_HOME, CTRL);
        press(editor, KeyEvent.VK_RIGHT, CTRL | SHIFT);
        assertEquals("one ", editor.getSelectedText());
        // Shift+End extends the selection from 0 to the end of the first line, at 7.
        press(editor, KeyEvent.VK_END, SHIFT);
        assertEquals("0-7", selection(editor));
        press(editor, KeyEvent.VK_ESCAPE, 0);
        assertEquals(0, editor.getSelectedRanges().length);

        // Ctrl+Down moves to the next paragraph at 8, and Ctrl+Shift+Down selects to its end at
        // 15, covering "three\tx".
        press(editor, KeyEvent.VK_DOWN, CTRL);
        press(editor, KeyEvent.VK_DOWN, CTRL | SHIFT);
        assertEquals("8-15", selection(editor));
        // Backspace deletes the selection, leaving the first paragraph and its break.
        press(editor, KeyEvent.VK_BACK_SPACE, 0);
        assertEquals("one two\n", text(editor));
        // Left moves from 8 back to 7, before the break, and Ctrl+Backspace then deletes the word
        // "two" before it.
        press(editor, KeyEvent.VK_LEFT, 0);
        press(editor, KeyEvent.VK_BACK_SPACE, CTRL);
        assertEquals("one \n", text(editor));

        // Ctrl+A selects the whole five-character text.
        press(editor, KeyEvent.VK_A, CTRL);
        assertEquals("0-5", selection(editor));
        // Insert switches to overtype, so "X" typed at 0 replaces "o" instead of pushing it right.
        press(editor, KeyEvent.VK_INSERT, 0);
        press(editor, KeyEvent.VK_HOME, CTRL);
        typeKeys(editor, "X");
        assertEquals("Xne \n", text(editor));
    }

    @Test
    void theDocumentsEndsAreTheBodysAndInAFooterTheFooters() throws Exception {
        DocumentEditor editor = new DocumentEditor();
        try (InputStream in = getClass().getResourceAsStream("/wordml/layout.xml")) {
            editor.getEditorKit().read(in, editor.getDocument(), 0);
        }
        // the footer lies in the last section after its text
        Element footer = editor.getDocument().getFooterElement(editor.getDocument().getLength());
        // The last body position is one before the footer's start.
        int bodyEnd = footer.getStart() - 1;
        press(editor, KeyEvent.VK_END, CTRL);
        assertEquals(bodyEnd, editor.getCaretPosition());
        // Neither Right nor Ctrl+Down carries the caret from the body's end into the footer.
        press(editor, KeyEvent.VK_RIGHT, 0);
        press(editor, KeyEvent.VK_DOWN, CTRL);
        assertEquals(bodyEnd, editor.getCaretPosition());
        press(editor, KeyEvent.VK_HOME, CTRL | SHIFT);
        assertEquals("0-" + bodyEnd, selection(editor));
        // Ctrl+A, like Ctrl+Shift+Home, stops at the body's end.
        press(editor, KeyEvent.VK_A, CTRL);
        assertEquals("0-" + bodyEnd, selection(editor));

        // Inside the footer, the document's ends are the footer's own: the position before its
        // end, and its start.
        editor.setCaretPosition(footer.getStart() + 2);
        press(editor, KeyEvent.VK_END, CTRL);
        assertEquals(footer.getEnd() - 1, editor.getCaretPosition());
        press(editor, KeyEvent.VK_HOME, CTRL);
        assertEquals(footer.getStart(), editor.getCaretPosition());
    }

    @Test
    void enterAtTheStartOfATextBoxParagraphPutsAnEmptyParagraphBeforeIt() throws Exception {
        DocumentEditor editor = new DocumentEditor();
        try (InputStream in = getClass().getResourceAsStream("/wordml/drawing.xml")) {
            editor.getEditorKit().read(in, editor.getDocument(), 0);
        }
        // The caret goes to the first letter of "Boxed", which is the start of a text-box
        // paragraph.
        int boxed = text(editor).indexOf("Boxed");
        editor.setCaretPosition(boxed);
        press(editor, KeyEvent.VK_ENTER, 0);
        Element box = editor.getDocument().getTextboxElement(boxed);
        // two paragraphs in the text box, the empty one first
        assertEquals(2, box.getChildCount());
        assertEquals(XML.Tag.P, ModelUtil.getTag(box.getChild(0).getAttributes()));
        assertEquals("\nBoxed\n", text(editor).substring(box.getStart(), box.getEnd()));
        // The caret moves one place on with the text, so it stays at the start of "Boxed".
        assertEquals(boxed + 1, editor.getCaretPosition());
    }

    @Test
    void theKitHoldsTheEditorsActionsByTheirNames() {
        DocumentEditor editor = new DocumentEditor();
        ActionMap2 actions = editor.getEditorKit().getEditorActions();
        // Each name must resolve to an action in the kit's map.
        for (String name : new String[] {"insert-shape-action", "InsertBlankImageAction", "InsertStyleAction",
                "extend-selection-on", "extend-selection-off", "DeleteSelectionAction", "ScrollToCaretAction"}) {
            assertNotNull(actions.get(name), name);
        }
        typeKeys(editor, "abc");
        press(editor, KeyEvent.VK_HOME, 0);
        // With extension on, plain Right presses grow the selection from the anchor at 0.
        EditorTypingTest.run(editor, "extend-selection-on", null);
        press(editor, KeyEvent.VK_RIGHT, 0);
        press(editor, KeyEvent.VK_RIGHT, 0);
        assertEquals("0-2", selection(editor));
        // Once extension is off, Right drops the selection and moves the caret from 2 to 3.
        EditorTypingTest.run(editor, "extend-selection-off", null);
        press(editor, KeyEvent.VK_RIGHT, 0);
        assertEquals("3-3", selection(editor));
        // the inserts are off in an editor that is read only
        editor.setEditable(false);
        assertFalse(actions.get("InsertBlankImageAction").isEnabled());
    }
}
