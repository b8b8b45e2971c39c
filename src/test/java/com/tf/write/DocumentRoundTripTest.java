package com.tf.write;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.write.api.EditorActions;
import com.tf.write.model.EditableDocument;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A WordML document edited in a window and saved in place, as the window's Save does, reads
 * back with the same text.
 */
class DocumentRoundTripTest {

    @Test
    void savesAndReadsBackWordML() throws Exception {
        WindowDriver.prepareWindows();
        File dir = Files.createTempDirectory("write-roundtrip").toFile();
        final File file = new File(dir, "round.xml");
        try (InputStream in = DocumentRoundTripTest.class.getResourceAsStream("Small.xml")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        final WriteWindow[] window = new WriteWindow[1];
        final String[] text = new String[2];
        final boolean[] saved = new boolean[1];
        SwingUtilities.invokeAndWait(() -> window[0] = SessionState.open(file.getPath()));
        assertNotNull(window[0]);
        SwingUtilities.invokeAndWait(() -> {
            EditableDocument document = (EditableDocument) window[0].getController().getCurrent().getDocument();
            document.insertString(0, "New ", null);
            saved[0] = EditorActions.saveDocument(window[0]);
            text[0] = document.getText(0, document.getLength());
            window[0].close();
        });
        assertTrue(saved[0]);
        assertTrue(text[0].startsWith("New Hello bold world."), text[0]);

        SwingUtilities.invokeAndWait(() -> {
            window[0] = SessionState.open(file.getPath());
            EditableDocument document = (EditableDocument) window[0].getController().getCurrent().getDocument();
            text[1] = document.getText(0, document.getLength());
            window[0].close();
        });
        assertEquals(text[0], text[1]);
    }
}
