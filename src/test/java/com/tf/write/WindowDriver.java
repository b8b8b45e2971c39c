package com.tf.write;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputMethodEvent;
import java.awt.font.TextHitInfo;
import java.io.File;
import java.nio.file.Files;
import java.text.AttributedString;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.jupiter.api.Assumptions;

import com.tf.write.model.DocumentEditor;

/**
 * Drives windows in tests as a user would: opens them on the event thread, starts commands
 * there, and answers the dialogs the commands show.
 */
public final class WindowDriver {

    private WindowDriver() {
    }

    /**
     * Prepares a test that opens windows: skips it without a display, keeps the program from
     * ending when its last window closes, and gives it a new options folder.
     */
    public static void prepareWindows() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        System.setProperty("tfo.doNotExit", "true");
        System.setProperty("write.config.dir", Files.createTempDirectory("write-config").toString());
    }

    /** Types the text into the editor a key at a time, through the editor's default action. */
    public static void type(DocumentEditor editor, String text) {
        for (int i = 0; i < text.length(); i++) {
            editor.getEditorKit().getDefaultAction().actionPerformed(
                    new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, text.substring(i, i + 1)));
        }
    }

    /** Sends the text as an input method does: its first committed characters, then the composed ones. */
    public static void inputMethodText(Component editor, String text, int committed) {
        editor.dispatchEvent(new InputMethodEvent(editor, InputMethodEvent.INPUT_METHOD_TEXT_CHANGED,
                new AttributedString(text).getIterator(), committed, TextHitInfo.leading(0), null));
    }

    /** The whole text of the editor's document. */
    public static String text(DocumentEditor editor) {
        return editor.getDocument().getText(0, editor.getDocument().getLength());
    }

    /** A window, not shown, with the document at path (a new one for null). */
    public static WriteFrame window(final String path) throws Exception {
        return onEventThread(() -> {
            WriteFrame window = new WriteFrame();
            window.initUi();
            window.getController().getCurrent().load(path);
            return window;
        });
    }

    /** A window, not shown, that opened the document at path as the start command and File > Open do. */
    public static WriteFrame opened(final String path) throws Exception {
        return onEventThread(() -> {
            WriteFrame window = new WriteFrame();
            window.openDocument(path);
            return window;
        });
    }

    public static <T> T onEventThread(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<T>(task);
        SwingUtilities.invokeAndWait(future);
        return future.get();
    }

    /** Starts the task on the event thread; its dialogs are answered while it runs. */
    public static <T> FutureTask<T> start(Callable<T> task) {
        FutureTask<T> future = new FutureTask<T>(task);
        SwingUtilities.invokeLater(future);
        return future;
    }

    /** The showing component of the type, waiting for it to show. */
    public static <T extends Component> T waitFor(Class<T> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            T found = onEventThread(() -> {
                for (Window window : Window.getWindows()) {
                    T component = window.isShowing() ? find(window, type) : null;
                    if (component != null) {
                        return component;
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showed");
    }

    public static <T extends Component> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            T found = find(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Answers the file dialog: picks the format of the extension, the file and OK.
     *
     * @return the name the dialog proposed and the number of formats it offered
     */
    public static String[] answerFileDialog(final File file, final String extension) throws Exception {
        final JFileChooser chooser = waitFor(JFileChooser.class);
        return onEventThread(() -> {
            String[] shown = {chooser.getSelectedFile() == null ? null : chooser.getSelectedFile().getName(),
                String.valueOf(chooser.getChoosableFileFilters().length)};
            for (FileFilter filter : chooser.getChoosableFileFilters()) {
                if (filter.getDescription().endsWith("(*." + extension + ")")) {
                    chooser.setFileFilter(filter);
                }
            }
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return shown;
        });
    }

    /** Answers the question showing with the option. */
    public static void answer(final int option) throws Exception {
        final JOptionPane pane = waitFor(JOptionPane.class);
        onEventThread(() -> {
            pane.setValue(Integer.valueOf(option));
            return null;
        });
    }
}
