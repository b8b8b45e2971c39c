package com.tf.write.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Position;
import javax.swing.undo.UndoableEdit;

import com.tf.write.model.event.ChangeEdit;
import com.tf.write.model.event.ContextEvent;
import com.tf.write.model.event.GroupBreakEdit;

/**
 * A WordML document as the editors see it: besides the content it holds the input attributes
 * (the formatting typed text takes), the editors that show it with the one that is active, and
 * the work left for idle time. Its undoable edits are told to the undo listeners with their
 * context, the attributes the editor gave the edit (ContextEvent).
 */
public class Document extends XMLDocument implements BaseDocument {

    private final AttributeSetWrapper inputAttributes = new AttributeSetWrapper();

    private final List<DocumentEditor> editors = new ArrayList<DocumentEditor>();

    private final ActiveEditor selectionManager = new ActiveEditor();

    private final ActiveEditor caretManager = new ActiveEditor();

    private final Updater updater = new Updater();

    private final PendingWork pendingWork = new PendingWork();

    /** the context of the edits being made, or null */
    private AttributeSet2 editContext;

    /** how many groups of changes (beginUpdate) are open */
    private int groupDepth;

    public Document() {
        super();
    }

    public Document(StyleSheet2 styles) {
        super(styles);
    }

    /**
     * The attributes typed text takes; the editor's caret keeps them up to date, and the
     * formatting commands change them when nothing is selected.
     */
    public AttributeSet getInputAttributes() {
        return inputAttributes;
    }

    // ---------------------------------------------------------------- editors

    /**
     * The editor active for the document: the one that last had the caret, else the first that
     * shows it; null when none shows it.
     */
    public static DocumentEditor getEditor(Document doc) {
        DocumentEditor active = doc.caretManager.getActiveEditor();
        if (active != null) {
            return active;
        }
        synchronized (doc.editors) {
            return doc.editors.isEmpty() ? null : doc.editors.get(0);
        }
    }

    void addEditor(DocumentEditor editor) {
        synchronized (editors) {
            if (!editors.contains(editor)) {
                editors.add(editor);
            }
        }
    }

    void removeEditor(DocumentEditor editor) {
        synchronized (editors) {
            editors.remove(editor);
        }
        selectionManager.forget(editor);
        caretManager.forget(editor);
    }

    private DocumentEditor[] editors() {
        synchronized (editors) {
            return editors.toArray(new DocumentEditor[editors.size()]);
        }
    }

    /**
     * Which editor shows the selection.
     */
    public ActiveEditor getSelectionManager() {
        return selectionManager;
    }

    public final ActiveEditor getViewManager() {
        return selectionManager;
    }

    /**
     * Which editor has the caret.
     */
    public ActiveEditor getCaretManager() {
        return caretManager;
    }

    public final ActiveEditor getInputManager() {
        return caretManager;
    }

    /**
     * Lays out and repaints the editors after a change: update() after a command, flush() to
     * finish pending layout, refresh() for the views.
     */
    public Updater getUpdater() {
        return updater;
    }

    public final Updater getRefresher() {
        return updater;
    }

    public final Updater getView() {
        return updater;
    }

    public final Updater getLayout() {
        return updater;
    }

    public PendingWork getPendingWork() {
        return pendingWork;
    }

    /**
     * Lays out and repaints every editor of the document.
     */
    public void refresh() {
        updater.refresh();
    }

    /**
     * A range of the document with the biases of its ends, to compare with an editor's
     * selection.
     */
    public static SelectionRange createRange(int p0, int p1, Position.Bias b0, Position.Bias b1,
            XMLDocument doc) {
        return new SelectionRange(p0, p1, b0, b1);
    }

    // ---------------------------------------------------------------- undoable edits

    /**
     * Gives the edits made until the next call the context attributes (null for none), which
     * the undo recorder groups typed edits by.
     */
    public void setEditContext(AttributeSet2 context) {
        editContext = context;
    }

    public AttributeSet2 getEditContext() {
        return editContext;
    }

    /**
     * A group of changes that is not typing ends the typing group before it.
     */
    public void beginUpdate(int caret) {
        if (groupDepth++ == 0 && editContext == null) {
            postEdit(new GroupBreakEdit(this));
        }
        super.beginUpdate(caret);
    }

    public void endUpdate() {
        if (groupDepth > 0) {
            groupDepth--;
        }
        super.endUpdate();
    }

    /**
     * Tells the undo listeners of an edit; an edit outside a group that is not typing ends the
     * typing group before it.
     */
    protected void fireUndoableEdit(UndoableEdit edit) {
        if (groupDepth == 0 && editContext == null && edit instanceof ChangeEdit
                && !(edit instanceof GroupBreakEdit)) {
            postEdit(new GroupBreakEdit(this));
        }
        postEdit(edit);
    }

    private void postEdit(UndoableEdit edit) {
        UndoableEditListener[] listeners = listenerList.getListeners(UndoableEditListener.class);
        UndoableEditEvent ev = new ContextEvent(this, edit, editContext);
        for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].undoableEditHappened(ev);
        }
    }

    /**
     * The editor that is active for one role: shows the selection, or has the caret.
     */
    public class ActiveEditor {

        private DocumentEditor active;

        public DocumentEditor getActiveEditor() {
            return active;
        }

        public void setActiveEditor(DocumentEditor editor) {
            active = editor;
        }

        public final void setActiveView(DocumentEditor editor) {
            setActiveEditor(editor);
        }

        public final void activate(DocumentEditor editor) {
            setActiveEditor(editor);
        }

        void forget(DocumentEditor editor) {
            if (active == editor) {
                active = null;
            }
        }

        /**
         * Paints the selection again in every editor of the document.
         */
        public void refresh() {
            DocumentEditor[] all = editors();
            for (int i = 0; i < all.length; i++) {
                all[i].repaint();
            }
        }
    }

    /**
     * Lays out and repaints the editors of the document.
     */
    public class Updater {

        /**
         * Brings the editors up to date after a command: they are laid out and repainted.
         */
        public void update() {
            refresh();
        }

        /**
         * Finishes the layout left pending, then repaints.
         */
        public void flush() {
            refresh();
        }

        /**
         * Makes the layout of the editors invalid, so they lay the document out again.
         */
        public void invalidate() {
            DocumentEditor[] all = editors();
            for (int i = 0; i < all.length; i++) {
                all[i].revalidate();
            }
        }

        public void refresh() {
            DocumentEditor[] all = editors();
            for (int i = 0; i < all.length; i++) {
                all[i].refresh();
            }
        }
    }
}
