/*
 * Opens a copy of debug.xml in a WriteFrame and runs Debug menu commands through
 * WriteFrame.runCommand on the event thread, as the menu does. Each test then inspects what a
 * command produced: text written to System.err, or the windows it opened, located with the window
 * and find helpers. After each test, the showing windows that close matches are disposed and the
 * frame is closed.
 */
package com.tf.write;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.write.model.ContentBlock;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.view5.EditorContext;
import com.tf.write.model.view5.debug.DebugSelectDialog;
import com.tf.write.model.view5.debug.GoToOffsetDialog;
import com.tf.write.model.view5.debug.PoolViewerDialog;
import com.tf.write.model.view5.debug.TreeViewPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The commands of the Debug menu, run as the menu runs them, on a window with a small document.
 */
class DebugCommandsTest {

    private WriteFrame window;

    private DocumentEditor editor;

    @BeforeEach
    void open() throws Exception {
        WindowDriver.prepareWindows();
        final File document = SessionStateTest.copyDocument("debug.xml");
        // invokeAndWait blocks until the frame is open on the event thread, so the editor lookup
        // on the next line sees an assigned window.
        SwingUtilities.invokeAndWait(() -> window = (WriteFrame) SessionState.open(document.getPath()));
        editor = window.getController().getEditor();
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                // Besides windows owned by the frame, any showing window that holds a
                // TreeViewPanel is disposed, whatever its owner.
                if (w != window && w.isShowing() && (w.getOwner() == window || find(w, TreeViewPanel.class) != null)) {
                    w.dispose();
                }
            }
            // Null when open failed before the window was assigned; the cleanup still runs after
            // such a failure.
            if (window != null) {
                window.close();
            }
        });
    }

    private void run(String command) throws Exception {
        SwingUtilities.invokeAndWait(() -> WriteFrame.runCommand(window, command));
    }

    /**
     * Depth-first search in getComponents order that checks a child before its descendants; it
     * returns the first match, or null.
     */
    private static <T extends Component> T find(Container container, Class<T> type) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * First showing window of the type in Window.getWindows order; hidden windows are skipped.
     */
    private static <T extends Window> T window(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    @Test
    void dumpModelPrintsTheElementTree() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // DumpModel writes to System.err, so the stream is captured as UTF-8 with autoflush; the
        // finally block restores the real stream even if the command throws.
        System.setErr(new PrintStream(out, true, "UTF-8"));
        try {
            run("DumpModel");
        } finally {
            System.setErr(err);
        }
        String dump = out.toString("UTF-8");
        assertTrue(dump.contains("<w:p "), dump);
        assertTrue(dump.contains("\"Second paragraph.\""), dump);
    }

    @Test
    void elementTreeAndPoolViewerShowTheDocument() throws Exception {
        run("ElementTree");
        run("PoolViewer");
        SwingUtilities.invokeAndWait(() -> {
            TreeModel elements = null;
            for (Window w : Window.getWindows()) {
                // The loop keeps the last showing window, in getWindows order, that holds a
                // TreeViewPanel.
                TreeViewPanel panel = w.isShowing() ? find(w, TreeViewPanel.class) : null;
                if (panel != null) {
                    elements = panel.getTree().getModel();
                }
            }
            assertNotNull(elements);
            // Two levels below the model's root is the node for the first section, which must be
            // the first child of the document's root element itself.
            Object root = elements.getChild(elements.getRoot(), 0);
            Object section = elements.getChild(root, 0);
            assertEquals(editor.getDocument().getRootElement().getChild(0), section);
            // the section holds the two paragraphs
            assertEquals(2, elements.getChildCount(section));
            assertEquals(1, elements.getIndexOfChild(section, elements.getChild(section, 1)));

            JTree pool = find(window(PoolViewerDialog.class), JTree.class);
            Object poolNode = pool.getModel().getChild(pool.getModel().getRoot(), 0);
            EditorContext context = (EditorContext) editor.getLayoutView().getRootView(editor).getChild(0);
            // The pool must not be empty, so the comparison below is more than 0 equals 0.
            assertTrue(context.getFormatter().getPool().size() > 0);
            assertEquals(context.getFormatter().getPool().size(), pool.getModel().getChildCount(poolNode));
        });
    }

    @Test
    void goToOffsetMovesTheCaretAndLeavesTheEditorUnlocked() throws Exception {
        run("DebugSelect");
        SwingUtilities.invokeAndWait(() -> {
            DebugSelectDialog chooser = window(DebugSelectDialog.class);
            // Sends the "Go to" command straight to the chooser, which opens the GoToOffsetDialog
            // looked up next.
            chooser.actionPerformed(new ActionEvent(chooser, ActionEvent.ACTION_PERFORMED, "Go to"));
            GoToOffsetDialog dialog = window(GoToOffsetDialog.class);
            // find returns the first text field and the first button of the dialog; 8 is typed as
            // the offset and the button clicked.
            find(dialog, JTextField.class).setText("8");
            find(dialog, JButton.class).doClick();
            assertEquals(8, editor.getCaretPosition());

            ContentBlock block = (ContentBlock) editor.getContentBlock();
            // The focus handlers are called directly with null events: gaining focus locks the
            // editor's content block and losing focus unlocks it again.
            dialog.windowGainedFocus(null);
            assertTrue(block.isLocked());
            dialog.windowLostFocus(null);
            assertFalse(block.isLocked());
        });
    }
}
