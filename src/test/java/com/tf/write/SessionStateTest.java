/*
 * Checks that SessionState.open creates a window for a path the first time, returns null for the
 * same path while that window is open, and drops the path and the window when the window closes.
 * It also supplies copyDocument, which the other window tests use to get a writable copy of the
 * Small.xml resource.
 */
package com.tf.write;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The session opens a document in a window once; opening its path again activates that window.
 */
class SessionStateTest {

    /** Copies the test document to a new file and gives it. */
    static File copyDocument(String name) throws Exception {
        // Each call gets a new temporary folder, so equal names from different tests never meet.
        File dir = Files.createTempDirectory("write-session").toFile();
        File file = new File(dir, name);
        // Every copy holds Small.xml whatever name is given. The name sets only the file name and
        // its extension.
        try (InputStream in = SessionStateTest.class.getResourceAsStream("Small.xml")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    @Test
    void opensAPathOnceAndActivatesItTheSecondTime() throws Exception {
        WindowDriver.prepareWindows();
        final File document = copyDocument("one.xml");
        // A lambda cannot assign a local variable, so the two results are kept in array slots.
        final WriteWindow[] opened = new WriteWindow[2];

        SwingUtilities.invokeAndWait(() -> opened[0] = SessionState.open(document.getPath()));
        assertNotNull(opened[0]);
        assertTrue(SessionState.contains(document.getPath()));
        // The window keeps the absolute path, even though it was opened by getPath.
        assertEquals(document.getAbsolutePath(), opened[0].getController().getCurrent().getFilePath());
        assertTrue(opened[0].getController().getCurrent().getEditor().getDocument().getLength() > 0);
        // The count taken here is the baseline for the checks below.
        int windows = SessionState.getWindows().size();

        SwingUtilities.invokeAndWait(() -> opened[1] = SessionState.open(document.getPath()));
        // A second open of the same path returns null and adds no window.
        assertNull(opened[1]);
        assertEquals(windows, SessionState.getWindows().size());

        // Closing unregisters the path and removes exactly one window.
        SwingUtilities.invokeAndWait(() -> opened[0].close());
        assertFalse(SessionState.contains(document.getPath()));
        assertEquals(windows - 1, SessionState.getWindows().size());
    }
}
