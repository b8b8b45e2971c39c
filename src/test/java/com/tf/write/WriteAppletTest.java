package com.tf.write;

import static com.tf.write.WindowDriver.answer;
import static com.tf.write.WindowDriver.onEventThread;
import static com.tf.write.WindowDriver.start;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.AppletStub;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

import com.tf.write.model.EditableDocument;

/**
 * The applet's File > Close asks to save and closes the document; the host goes on. A document
 * the applet cannot read leaves it a new document, as when the host names none. Runs in a JVM
 * of its own (pom.xml): from the applet's start the program knows for good that it is embedded.
 */
@SuppressWarnings("removal")
class WriteAppletTest {

    /** An applet whose host names the document path, initialised and started. */
    private static WriteApplet startApplet(String path) throws Exception {
        return onEventThread(() -> {
            WriteApplet a = new WriteApplet();
            a.setStub((AppletStub) Proxy.newProxyInstance(WriteAppletTest.class.getClassLoader(),
                    new Class<?>[] {AppletStub.class},
                    (proxy, method, args) -> "getParameter".equals(method.getName()) ? path : null));
            a.init();
            a.start();
            return a;
        });
    }

    /** Runs File > Close and gives its question the answer. */
    private static void close(WriteApplet applet, int option) throws Exception {
        FutureTask<Object> close = start(() -> {
            applet.getJMenuBar().getMenu(0).getItem(0).doClick();
            return null;
        });
        answer(option);
        close.get(10, TimeUnit.SECONDS);
    }

    @Test
    void closeAsksToSaveAndLeavesTheHostRunning() throws Exception {
        WindowDriver.prepareWindows();
        // ending the JVM would end this test's run
        System.clearProperty("tfo.doNotExit");
        final File file = SessionStateTest.copyDocument("applet.xml");
        final WriteApplet applet = startApplet(file.getPath());
        // the document is read, then its fields are brought up to date, each in an event of its own
        onEventThread(() -> null);
        onEventThread(() -> {
            WindowDriver.type(applet.getController().getEditor(), "Edited ");
            return null;
        });

        close(applet, JOptionPane.YES_OPTION);
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("Edited "));
        assertFalse(SessionState.getWindows().contains(applet));
    }

    @Test
    void aDocumentItCannotReadLeavesANewDocumentToEditAndClose() throws Exception {
        WindowDriver.prepareWindows();
        final String path = Files.createTempDirectory("applet").resolve("no-such.xml").toFile().getPath();
        final WriteApplet applet = startApplet(path);
        // the message that the document cannot be read
        answer(JOptionPane.OK_OPTION);
        onEventThread(() -> {
            WindowDriver.type(applet.getController().getEditor(), "Typed");
            return null;
        });
        assertTrue(applet.getController().getDocument() instanceof EditableDocument
                && ((EditableDocument) applet.getController().getDocument()).isModified());

        close(applet, JOptionPane.NO_OPTION);
        assertFalse(SessionState.getWindows().contains(applet));
    }
}
