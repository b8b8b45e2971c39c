/*
 * Opens a window on "hello world", bookmarks the selected word through BookmarkAction, jumps back
 * to it from a moved caret, then deletes it through the dialog, checking the bookmark table and
 * the text at each stage.
 */
package com.tf.write.viewer.ui.dlg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.write.WriteFrame;
import com.tf.write.model.BookmarkAction;
import com.tf.write.model.Document;
import com.tf.write.model.DocumentEditor;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The bookmark dialog adds a bookmark around the selection, goes to it and deletes it.
 */
class BookmarkDialogTest {

    @Test
    void addsGoesToAndDeletesABookmark() throws Exception {
        // Skips the test on a headless machine, where no window can be built.
        DialogWindows.assumeDisplay();
        SwingUtilities.invokeAndWait(() -> {
            WriteFrame window = DialogWindows.open("hello world");
            DocumentEditor editor = window.getController().getCurrent().getEditor();
            Document doc = editor.getDocument();
            BookmarkDialog dialog = new BookmarkDialog(window);
            // Offsets 6 to 11 select "world"; the expected bookmark end of 13 is two past the
            // selection's end, while the checks after deletion expect the text back at its 11
            // characters.
            editor.select(6, 11);
            BookmarkAction.insertBookmark(editor, "place", dialog);
            Bookmark place = new BookmarkTable(doc).get("place");
            assertEquals(6, place.getStart());
            assertEquals(13, place.getEnd());

            editor.select(0, 0);
            BookmarkAction.showBookmark("place", dialog);
            assertEquals(6, editor.getSelectionStart());
            assertEquals(13, editor.getSelectionEnd());

            dialog.deleteBookmark(editor, "place");
            assertFalse(new BookmarkTable(doc).contains("place"));
            assertEquals("hello world", doc.getText(0, doc.getLength()));
            assertTrue(doc.getLength() == 11);
            window.dispose();
        });
    }
}
