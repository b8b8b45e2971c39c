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

    @Test
    void closeAsksToSaveAndLeavesTheHostRunning() throws Exception {
        WindowDriver.prepareWindows();
        // ending the JVM would end this test's run
        System.clearProperty("tfo.doNotExit");
        final File file = SessionStateTest.copyDocument("applet.xml");
        final WriteApplet applet = onEventThread(() -> {
            WriteApplet a = new WriteApplet();
            a.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {AppletStub.class},
                    (proxy, method, args) -> "getParameter".equals(method.getName()) ? file.getPath() : null));
            a.init();
            a.start();
            return a;
        });
        // the document is read, then its fields are brought up to date, each in an event of its own
        onEventThread(() -> null);
        onEventThread(() -> {
            WindowDriver.type(applet.getController().getEditor(), "Edited ");
            return null;
        });

        FutureTask<Object> close = start(() -> {
            applet.getJMenuBar().getMenu(0).getItem(0).doClick();
            return null;
        });
        answer(JOptionPane.YES_OPTION);
        close.get(10, TimeUnit.SECONDS);
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("Edited "));
        assertFalse(SessionState.getWindows().contains(applet));
    }

    @Test
    void aDocumentItCannotReadLeavesANewDocumentToEditAndClose() throws Exception {
        WindowDriver.prepareWindows();
        final String path = Files.createTempDirectory("applet").resolve("no-such.xml").toFile().getPath();
        final WriteApplet applet = onEventThread(() -> {
            WriteApplet a = new WriteApplet();
            a.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {AppletStub.class},
                    (proxy, method, args) -> "getParameter".equals(method.getName()) ? path : null));
            a.init();
            a.start();
            return a;
        });
        // the message that the document cannot be read
        answer(JOptionPane.OK_OPTION);
        onEventThread(() -> {
            WindowDriver.type(applet.getController().getEditor(), "Typed");
            return null;
        });
        assertTrue(applet.getController().getDocument() instanceof EditableDocument
                && ((EditableDocument) applet.getController().getDocument()).isModified());

        FutureTask<Object> close = start(() -> {
            applet.getJMenuBar().getMenu(0).getItem(0).doClick();
            return null;
        });
        answer(JOptionPane.NO_OPTION);
        close.get(10, TimeUnit.SECONDS);
        assertFalse(SessionState.getWindows().contains(applet));
    }
}
