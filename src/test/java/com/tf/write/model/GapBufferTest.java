/*
 * Exercises TextEditor's text storage directly, with no document around it. The first test inserts
 * and removes at the start, in the middle and at the end, so each edit lands on a different side
 * of the previous one. The second test creates positions in the text and checks that they shift
 * with an insert, collapse on a removal, and return to their old offsets when that removal's edit
 * is undone. Every edit call passes false as its last argument.
 */
package com.tf.write.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The gap buffer under the document's text (TextEditor).
 */
class GapBufferTest {

    /**
     * The length includes the closing newline that the buffer keeps, so every expected string ends
     * in "\n".
     */
    private static String text(TextEditor t) {
        return t.getText(0, t.length());
    }

    @Test
    void insertsAndRemovesAcrossTheGap() {
        TextEditor t = new TextEditor();
        t.insertText(0, "hello world", false);
        assertEquals("hello world\n", text(t));
        // Offset 6 is just after "hello ", which gives "hello big world".
        t.insertText(6, "big ", false);
        assertEquals("hello big world\n", text(t));
        t.insertText(0, ">", false);
        // After ">" is added, ">hello big world" is 16 characters long, so offset 16 is the end
        // just before the closing newline.
        t.insertText(16, "!", false);
        assertEquals(">hello big world!\n", text(t));
        // This drops the 6 characters "hello " that start at offset 1.
        t.removeText(1, 6, false);
        assertEquals(">big world!\n", text(t));
        t.removeText(8, 3, false);
        assertEquals(">big wor\n", text(t));
        t.insertText(4, "--", false);
        // ">big wor" becomes ">big-- wor", and the 5 characters from offset 2 ("ig-- ") then go,
        // which leaves ">bwor".
        t.removeText(2, 5, false);
        assertEquals(">bwor\n", text(t));
    }

    @Test
    void positionsAtTheInsertStayAndTheRemovedOnesComeBackOnUndo() {
        TextEditor t = new TextEditor();
        t.insertText(0, "abcdef", false);
        Position2 at = t.createPosition(3);
        Position2 after = t.createPosition(5);
        // A position sitting exactly at the insert offset stays before the new text, so it remains
        // at 3, while the one at 5 moves by 2.
        t.insertText(3, "XY", false);
        assertEquals(3, at.getOffset());
        assertEquals(7, after.getOffset());
        // The 6 characters "cXYdef" go and both positions fall to 2. The returned edit is kept so
        // that the removal can be undone.
        javax.swing.undo.UndoableEdit removal = t.removeText(2, 6, false);
        assertEquals(2, at.getOffset());
        assertEquals(2, after.getOffset());
        removal.undo();
        assertEquals("abcXYdef\n", text(t));
        assertEquals(3, at.getOffset());
        assertEquals(7, after.getOffset());
    }
}
