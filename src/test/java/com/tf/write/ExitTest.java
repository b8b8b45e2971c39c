/*
 * Opens one window on a copied document in the event thread, runs its Exit command there, and
 * checks three things: the window is no longer displayable, the session lists no windows, and a
 * config.properties file now exists in the temporary folder named by write.config.dir.
 */
package com.tf.write;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * File > Exit closes the windows; after the last one the options are saved (the program stays,
 * as tfo.doNotExit asks).
 */
class ExitTest {

    @Test
    void exitClosesTheLastWindowAndSavesTheOptions() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        System.setProperty("tfo.doNotExit", "true");
        File config = Files.createTempDirectory("write-config").toFile();
        // A fresh temporary folder for each run, so the file checked at the end can only have been
        // written by this exit.
        System.setProperty("write.config.dir", config.getPath());
        final File document = SessionStateTest.copyDocument("exit.xml");
        // A one-element array lets the lambda run by invokeAndWait hand the window back to the
        // test thread.
        final WriteFrame[] window = new WriteFrame[1];
        SwingUtilities.invokeAndWait(() -> window[0] = (WriteFrame) SessionState.open(document.getPath()));
        // Exit saves only after the last window, so the test is skipped if any other window is
        // still open.
        Assumptions.assumeTrue(SessionState.getWindows().size() == 1, "another test left a window open");

        SwingUtilities.invokeAndWait(() -> WriteFrame.runCommand(window[0], "Exit"));
        assertFalse(window[0].isDisplayable());
        assertTrue(SessionState.getWindows().isEmpty());
        assertTrue(new File(config, "config.properties").isFile());
    }
}
