/*
 * Drives DocumentEditor's spell checking on the Swing event thread. Text is typed in, then the
 * test polls the highlighter until the expected number of marks appears, because marking is not
 * finished when typing returns. A replacement is made by firing the "Suggest" action with a
 * SuggestionMenuItem that carries the word's range. The wave painter is checked separately by
 * drawing it into an image. The tests that need the system word list are skipped when it cannot be
 * read. The last test switches the static Config.spellCheckEnabled flag off and turns it back on
 * in a finally block.
 */
package com.tf.write.model;

import static com.tf.write.model.EditorTypingTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import com.tf.write.Config;
import com.tf.write.viewer.ui.control.SuggestionMenuItem;

/**
 * The editor's spell checker marks the misspelled words of the paragraphs while the editor is
 * idle, and a suggestion chosen from the context menu replaces the word; its wave stays in the
 * word's line.
 */
class SpellCheckTest {

    /**
     * Runs the task on the event thread and waits for it. A checked exception cannot leave the
     * Runnable, so it is carried out through an array and rethrown on the calling thread.
     */
    private static <T> T onEventThread(Callable<T> task) throws Exception {
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = task.call();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    /** The marked ranges once the checker has marked the expected count, or after 10 seconds. */
    private static String marks(DocumentEditor editor, int expected) throws Exception {
        String marks = "";
        // 200 tries with a 50 ms sleep between them give the 10-second limit.
        for (int i = 0; i < 200; i++) {
            marks = onEventThread(() -> Arrays.toString(editor.getHighlighter().getHighlights()));
            // This counts the "HighlightInfo" entries in the printed array. With limit -1 the
            // trailing empty pieces are kept, so k entries split into k + 1 pieces. For example,
            // "[HighlightInfo [10 ,14]]" gives 2 pieces, which is 1 mark.
            if (marks.split("HighlightInfo", -1).length - 1 == expected) {
                break;
            }
            Thread.sleep(50);
        }
        return marks;
    }

    @Test
    void marksTheMisspelledWordAndASuggestionReplacesIt() throws Exception {
        // An unreadable word list skips the test instead of failing it.
        Assumptions.assumeTrue(Files.isReadable(Paths.get("/usr/share/dict/words")), "needs the word list");
        DocumentEditor editor = onEventThread(() -> {
            DocumentEditor ed = new DocumentEditor();
            // the editor has the focus, as when the user types into it
            for (FocusListener l : ed.getFocusListeners()) {
                l.focusGained(new FocusEvent(ed, FocusEvent.FOCUS_GAINED));
            }
            type(ed, "The quick brwn fox");
            return ed;
        });
        // "brwn" runs from offset 10 to 14 in "The quick brwn fox".
        assertEquals("[HighlightInfo [10 ,14]]", marks(editor, 1));

        String text = onEventThread(() -> {
            SuggestionMenuItem item = new SuggestionMenuItem();
            // The item supplies the range to replace, and the action command "brown" supplies the
            // new word.
            item.setRange(10, 14);
            editor.getEditorKit().getActionTable().get("Suggest")
                    .actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, "brown"));
            return editor.getDocument().getText(0, editor.getDocument().getLength());
        });
        assertEquals("The quick brown fox", text);
        // Once the word is correct, the checker removes its mark.
        assertEquals("[]", marks(editor, 0));
        onEventThread(() -> {
            editor.close();
            return null;
        });
    }

    @Test
    void theWaveStaysInTheLineOfTheWordSoACellDoesNotClipItAndTheNextLineIsClear() {
        // A new TYPE_INT_RGB image is all black, which reads as 0xFF000000, so any other colour is
        // a pixel the painter drew.
        BufferedImage image = new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // the line of the word at 50 percent: 8 pixels high
        Rectangle line = new Rectangle(5, 5, 40, 8);
        // The shape callback returns the same line rectangle for every range it is asked about.
        new WavePainter().layout(g, 0, 4, line, null, (p0, b0, p1, b1, a) -> line);
        g.dispose();
        boolean inside = false;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                boolean red = image.getRGB(x, y) != 0xFF000000;
                // Every painted pixel must lie in rows 5 to 12, the 8 rows of the line, and never
                // below it.
                assertTrue(!red || y >= line.y && y < line.y + line.height, x + "," + y);
                inside |= red;
            }
        }
        // At least one pixel must have been painted, so an empty image cannot pass.
        assertTrue(inside);
    }

    @Test
    void holdsBackTheWordAtTheCaretAndIsOffWhenConfigSaysSo() throws Exception {
        Assumptions.assumeTrue(Files.isReadable(Paths.get("/usr/share/dict/words")), "needs the word list");
        DocumentEditor editor = onEventThread(() -> {
            DocumentEditor ed = new DocumentEditor();
            type(ed, "one twoo");
            return ed;
        });
        // The caret is still at the end of "twoo", and that word stays unmarked even after this
        // wait.
        Thread.sleep(500);
        assertEquals("[]", marks(editor, 0));
        onEventThread(() -> {
            // Moving the caret away from the word lets the checker mark "twoo" at offsets 4 to 8.
            editor.setCaretPosition(0);
            return null;
        });
        assertEquals("[HighlightInfo [4 ,8]]", marks(editor, 1));

        // The flag is static and shared, so it is restored in the finally block for the tests that
        // follow.
        Config.spellCheckEnabled = false;
        try {
            assertNull(onEventThread(() -> new DocumentEditor().getSpellChecker()));
        } finally {
            Config.spellCheckEnabled = true;
            onEventThread(() -> {
                editor.close();
                return null;
            });
        }
    }
}
