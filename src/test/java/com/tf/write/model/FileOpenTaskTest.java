package com.tf.write.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.write.SessionState;
import com.tf.write.WindowDriver;
import com.tf.write.WriteWindow;

import java.awt.Frame;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A link to a local document opens it through the session in a window of its own; following the
 * link again brings that window back instead of opening the document twice.
 */
class FileOpenTaskTest {

    private static int windowsShowing(String title) {
        int count = 0;
        for (Frame frame : Frame.getFrames()) {
            if (frame.isShowing() && frame.getTitle().contains(title)) {
                count++;
            }
        }
        return count;
    }

    /** Runs the task as a followed link does, on a thread of its own, and waits for the session. */
    private static void follow(String path) throws Exception {
        Thread thread = new Thread(new FileOpenTask(path, null));
        thread.start();
        thread.join();
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void aLinkedDocumentOpensOnce() throws Exception {
        WindowDriver.prepareWindows();
        File document = new File(Files.createTempDirectory("write-link").toFile(), "linked.xml");
        try (InputStream in = getClass().getResourceAsStream("/com/tf/write/Small.xml")) {
            Files.copy(in, document.toPath());
        }

        follow(document.getPath());
        assertTrue(SessionState.contains(document.getPath()));
        assertEquals(1, windowsShowing("linked.xml"));

        follow(document.getPath());
        assertEquals(1, windowsShowing("linked.xml"));

        SwingUtilities.invokeAndWait(() -> {
            for (Frame frame : Frame.getFrames()) {
                if (frame.isShowing() && frame.getTitle().contains("linked.xml")) {
                    ((WriteWindow) frame).close();
                }
            }
        });
    }
}
