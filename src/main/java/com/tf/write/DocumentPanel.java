package com.tf.write;

import com.tf.write.model.DocumentEditor;
import com.tf.write.viewer.ui.control.ruler.Ruler;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.undo.UndoManager;

/**
 * The pane of one document: the document editor in a scroll pane with the vertical ruler beside
 * it, its zoom (10 to 500 percent; Ctrl with the mouse wheel zooms through a {@link ZoomThread}),
 * the first page shown, and the undo history that the {@link UndoRecorder} fills from the
 * document's edits. The pane is the context of the commands fired from the editor (a
 * {@link ContextProvider}).
 */
@SuppressWarnings("serial")
public class DocumentPanel extends JScrollPane implements ContextProvider {

    /** The smallest and largest zoom, in percent. */
    public static final int MIN_ZOOM = 10;
    public static final int MAX_ZOOM = 500;

    private final DocumentController controller;

    private final DocumentEditor editor;

    /**
     * The undo history. A group of typed inserts starts with a significant NoOpUndoableEdit
     * followed by the insignificant inserts, so a redo goes on through the inserts after the marker.
     */
    private final UndoManager undoManager = new UndoManager() {
        @Override
        protected javax.swing.undo.UndoableEdit editToBeRedone() {
            javax.swing.undo.UndoableEdit next = super.editToBeRedone();
            if (next == null) {
                return null;
            }
            int i = edits.indexOf(next);
            while (i + 1 < edits.size() && !edits.elementAt(i + 1).isSignificant()) {
                i++;
            }
            return edits.elementAt(i);
        }
    };

    private final UndoRecorder recorder;

    /** The zoom as a factor, 1 for 100 percent. */
    private float scale = 1f;

    /** The page shown at the top of the pane. */
    private int pageIndex;

    /** The zoom waiting to be applied, while wheel notches add up. */
    private volatile ZoomThread zoomThread;

    DocumentPanel(DocumentController controller, DocumentEditor editor) {
        super(editor);
        this.controller = controller;
        this.editor = editor;
        this.recorder = new UndoRecorder(this);
        getVerticalScrollBar().setUnitIncrement(16);
        getHorizontalScrollBar().setUnitIncrement(16);
        setRowHeaderView(new Ruler(editor));
        // Alt with Page Up or Page Down scrolls the pages a width left or right, the caret staying
        editor.getActionMap().put("scroll-page-left", new ScrollPageAction("scroll-page-left", true));
        editor.getActionMap().put("scroll-page-right", new ScrollPageAction("scroll-page-right", false));
        editor.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.ALT_DOWN_MASK),
                "scroll-page-left");
        editor.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.ALT_DOWN_MASK),
                "scroll-page-right");
        editor.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent e) {
                wheelMoved(e);
            }
        });
    }

    /**
     * Ctrl with the wheel zooms, after a short wait in which further notches add up; the plain
     * wheel scrolls the pane.
     */
    private void wheelMoved(MouseWheelEvent e) {
        if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0) {
            ZoomThread pending = zoomThread;
            if (pending != null) {
                ZoomThread.accumulateDelta(pending, e.getWheelRotation());
            } else {
                pending = new ZoomThread(this, e);
                zoomThread = pending;
                pending.start();
            }
        } else {
            dispatchEvent(SwingUtilities.convertMouseEvent(editor, e, this));
        }
    }

    /** The recorder of the document's edits, to be added to the document as its undo listener. */
    UndoRecorder getRecorder() {
        return recorder;
    }

    public DocumentController getController() {
        return controller;
    }

    public DocumentEditor getEditor() {
        return editor;
    }

    /** The document of the pane. */
    public Object getDocument() {
        return editor.getDocument();
    }

    /** The holder of the pane's document: its controller. */
    public DocumentHolder getDocumentHolder() {
        return controller;
    }

    /** The zoom as a factor, 1 for 100 percent. */
    public float getScale() {
        return scale;
    }

    /** The zoom in percent. */
    public int getZoom() {
        return Math.round(scale * 100f);
    }

    /**
     * Sets the zoom in percent, kept within 10 to 500; the editor lays its pages out at the new
     * scale. Called from any thread.
     */
    public void setZoom(final int percent) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setZoom(percent);
                }
            });
            return;
        }
        int zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, percent));
        scale = zoom / 100f;
        editor.setZoomFactor(scale);
        editor.revalidate();
        editor.repaint();
        controller.getWindow().updateState();
    }

    /** The page shown at the top of the pane. */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Sets the page shown at the top of the pane; the first page scrolls the pane to its top.
     * Called from any thread.
     */
    public void setPageIndex(final int index) {
        pageIndex = index;
        if (index == 0) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    getViewport().setViewPosition(new Point(0, 0));
                }
            });
        }
    }

    /** Sets the zoom waiting to be applied; null when it was applied. */
    public void setZoomThread(ZoomThread thread) {
        zoomThread = thread;
    }

    public WriteWindow getWriteWindow() {
        return controller.getWindow();
    }

    public Component getRootComponent() {
        return this;
    }

    /** The undo history of the pane. */
    static UndoManager getUndoManager(DocumentPanel panel) {
        return panel.undoManager;
    }

    /**
     * Enables the window's Undo and Redo commands as the undo history allows.
     */
    static void updateUndoState(DocumentPanel panel) {
        WriteWindow window = panel.controller.getWindow();
        ActionMap actions = window == null ? null : window.getActions();
        if (actions == null) {
            return;
        }
        for (String key : new String[] {"Undo", "Redo"}) {
            Action action = actions.get(key);
            if (action instanceof ContextAwareAction) {
                action.setEnabled(((ContextAwareAction) action).getAvailability(window) != 0);
            }
        }
    }
}
