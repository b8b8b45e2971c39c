/*
 * Keeps the document text in a TextEditor whose last character is a closing newline, and guards it
 * with a reentrant per-thread write lock and a shared read count. Each insert or remove becomes
 * one ChangeEdit. The edit collects the text change and the element changes that subclasses record
 * through replace and recordAttributes, is ended, and then goes first to the change listeners and
 * then to the undo listeners. beginUpdate and endUpdate hold the write lock across a group and
 * post begin and end markers, so an undo listener can treat the group as one.
 */
package com.tf.write.model;

import java.io.PrintStream;
import java.io.Serializable;
import java.security.AccessController;
import java.util.Hashtable;

import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

import com.tf.write.model.event.BeginCompoundEvent;
import com.tf.write.model.event.ChangeEdit;
import com.tf.write.model.event.ChangeType;
import com.tf.write.model.event.DocumentChangeListener;
import com.tf.write.model.event.EndCompoundEvent;

/**
 * The base of the documents: the text with its positions, the locks, the change and undo
 * listeners, and the grouping of changes between beginUpdate and endUpdate. Subclasses keep the
 * element tree up to date in insertUpdate and removeUpdate.
 */
public abstract class EditableDocument implements DocumentLimits, Serializable {

    /**
     * Holds the text plus the closing newline that getLength leaves out: for "ab\n",
     * content.length() is 3 and getLength is 2.
     */
    protected final TextEditor content = new TextEditor();

    /**
     * Hashtable takes no null values, which is why putProperty turns a null value into a removal.
     */
    private final Hashtable<Object, Object> properties = new Hashtable<Object, Object>();

    protected final EventListenerList listenerList = new EventListenerList();

    /**
     * The thread that holds the write lock, or null when no thread does; writeDepth counts its
     * nested writeLock calls.
     */
    private transient Thread writer;

    private transient int writeDepth;

    /**
     * The number of threads inside readLock; a writer waits until this is zero.
     */
    private transient int readers;

    /**
     * The nesting of beginUpdate calls; only the step from 0 to 1 and the step back to 0 post the
     * compound markers.
     */
    private int updateDepth;

    /**
     * Set by every fireChange and cleared only through setModified or setDirty.
     */
    private boolean modified;

    /**
     * The bidi root: one run of level 0 over the whole text.
     */
    private final BranchElement bidiRoot;

    protected EditableDocument() {
        // Reads the i18n setting under a privileged action; the stored flag is true only when a
        // value exists and its text parses as true, so a missing or any other value gives false.
        Object i18n = AccessController.doPrivileged(new I18nPropertyAction(this));
        properties.put("i18n", Boolean.valueOf(i18n != null && Boolean.valueOf(i18n.toString())));
        bidiRoot = new BranchElement(this, null, null);
        // The bidi root starts with a single run child before any text is inserted.
        bidiRoot.splice(0, 0, new Element[] {new BidiRun(this, bidiRoot, 0, 1, 0)});
    }

    // ---------------------------------------------------------------- text

    public int getLength() {
        return content.length() - 1;
    }

    public String getText(int offset, int length) throws DocumentException {
        return content.getText(offset, length);
    }

    public void getText(int offset, int length, TextBuffer text) throws DocumentException {
        content.getChars(offset, length, text);
    }

    public Position2 createPosition(int offset) throws DocumentException {
        return content.createPosition(offset);
    }

    public Object getProperty(Object key) {
        return properties.get(key);
    }

    public void putProperty(Object key, Object value) {
        // A null value removes the key instead of being stored.
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    /**
     * Inserts text with the given run attributes at the offset.
     */
    public void insertString(int offset, String str, AttributeSet2 a) throws DocumentException {
        // Null or empty text returns before taking the lock, so no edit or event is made.
        if (str == null || str.length() == 0) {
            return;
        }
        // The offset may equal getLength, which inserts before the closing newline; in a
        // 5-character document offset 5 is accepted and 6 is rejected.
        if (offset < 0 || offset > getLength()) {
            throw new DocumentException("Invalid insert", offset);
        }
        writeLock();
        try {
            // The text changes first, so insertUpdate sees the new characters; the edit is ended
            // before any listener gets it, and change listeners hear of it before undo listeners.
            ChangeEdit e = new ChangeEdit(this, offset, str.length(), ChangeType.ADD);
            e.addEdit(content.insertText(offset, str, false));
            insertUpdate(e, a);
            e.end();
            fireChange(e);
            fireUndoableEdit(e);
        } finally {
            writeUnlock();
        }
    }

    /**
     * Removes text; paragraphs whose end mark goes join the paragraph that follows.
     */
    public void remove(int offset, int length) throws DocumentException {
        // A zero length returns before any check, so even an out-of-range offset is accepted when
        // nothing is removed.
        if (length == 0) {
            return;
        }
        // The range must end at or before getLength, so the closing newline stays; in a
        // 5-character document offset 3 with length 2 passes, and length 3 fails.
        if (offset < 0 || length < 0 || offset + length > getLength()) {
            throw new DocumentException("Invalid remove", offset);
        }
        writeLock();
        try {
            ChangeEdit e = new ChangeEdit(this, offset, length, ChangeType.REMOVE);
            // removeUpdate runs while the text is still there, so it can look at what will go;
            // postRemoveUpdate runs after the content has shrunk.
            removeUpdate(e);
            e.addEdit(content.removeText(offset, length, false));
            postRemoveUpdate(e);
            e.end();
            fireChange(e);
            fireUndoableEdit(e);
        } finally {
            writeUnlock();
        }
    }

    /**
     * Updates the elements after text was inserted.
     */
    protected abstract void insertUpdate(ChangeEdit e, AttributeSet2 a);

    /**
     * Notes what the removal will change, before the text goes.
     */
    protected abstract void removeUpdate(ChangeEdit e);

    /**
     * Updates the elements after text was removed.
     */
    protected abstract void postRemoveUpdate(ChangeEdit e);

    // ---------------------------------------------------------------- elements

    public Element[] getElements() {
        return new Element[] {getRootElement(), bidiRoot};
    }

    /**
     * Replaces children of a branch, recording the change in the edit.
     */
    protected void replace(ChangeEdit e, BranchElement branch, int index, int length, Element[] added) {
        // The children are collected before splice replaces them, so the recorded event holds both
        // the removed and the added elements for undo.
        Element[] removed = new Element[length];
        for (int i = 0; i < length; i++) {
            removed[i] = branch.getChild(index + i);
        }
        branch.splice(index, length, added);
        e.addEdit(new com.tf.write.model.event.ElementChangeEvent(branch, index, removed, added));
    }

    /**
     * Replaces the own attributes of an element, recording the change in the edit.
     */
    protected void recordAttributes(ChangeEdit e, final BaseElement2 element, AttributeSet2 a) {
        // replaceAttributes returns the set it replaced; undo puts that set back, and redo puts
        // back the copy of a made here.
        final AttributeSet2 before = element.replaceAttributes(a);
        final AttributeSet2 after = a.copy();
        e.addEdit(new javax.swing.undo.AbstractUndoableEdit() {
            public void undo() {
                // super.undo runs first so that AbstractUndoableEdit's state check applies before
                // the element changes; redo follows the same order.
                super.undo();
                element.replaceAttributes(before);
            }

            public void redo() {
                super.redo();
                element.replaceAttributes(after);
            }
        });
    }

    public void dump(PrintStream out) {
        dump(getRootElement(), out, 0);
    }

    private void dump(Element e, PrintStream out, int depth) {
        StringBuffer sb = new StringBuffer();
        // Two spaces of indent for each tree level.
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append('<').append(e.getTagName()).append(' ').append(e.getAttributes()).append('>');
        if (e.isLeaf()) {
            sb.append(" [").append(e.getStart()).append(',').append(e.getEnd()).append("] \"");
            // Clamps the end to the content length, so a leaf that ends past the text does not ask
            // getText for too many characters.
            int end = Math.min(e.getEnd(), content.length());
            sb.append(getText(e.getStart(), end - e.getStart()).replace("\n", "\\n")).append('"');
        }
        out.println(sb);
        for (int i = 0; i < e.getChildCount(); i++) {
            dump(e.getChild(i), out, depth + 1);
        }
    }

    // ---------------------------------------------------------------- locks

    public synchronized void writeLock() {
        Thread current = Thread.currentThread();
        // Waits while any reader holds the lock or another thread writes; the owning thread
        // re-enters at once and only raises the depth.
        while (readers > 0 || (writer != null && writer != current)) {
            try {
                wait();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and fails with a DocumentException at offset 0; the
                // method declares no throws, so that exception is unchecked.
                Thread.currentThread().interrupt();
                throw new DocumentException("Interrupted while waiting for the lock", 0);
            }
        }
        writer = current;
        writeDepth++;
    }

    public synchronized void writeUnlock() {
        // The depth is clamped at zero, so an extra unlock cannot leave it negative; the writer is
        // cleared only when the outermost lock is released.
        if (--writeDepth <= 0) {
            writeDepth = 0;
            writer = null;
        }
        // Wakes every waiter, readers and writers alike, so each re-tests its condition.
        notifyAll();
    }

    public synchronized void readLock() {
        Thread current = Thread.currentThread();
        // The writing thread reads without being counted, and readUnlock skips it in the same way,
        // so the pair stays balanced inside a write.
        if (writer == current) {
            return;
        }
        while (writer != null) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new DocumentException("Interrupted while waiting for the lock", 0);
            }
        }
        readers++;
    }

    public synchronized void readUnlock() {
        if (writer == Thread.currentThread()) {
            return;
        }
        // The guard keeps an unmatched unlock from taking the count below zero.
        if (readers > 0) {
            readers--;
        }
        notifyAll();
    }

    /**
     * Begins a group of changes that undo as one; caret is the caret offset at the start.
     * Groups nest, and only the outermost is posted.
     */
    public void beginUpdate(int caret) {
        // The write lock taken here is held until the matching endUpdate, so every beginUpdate
        // needs one.
        writeLock();
        if (updateDepth++ == 0) {
            fireUndoableEdit(new BeginCompoundEvent(null, caret));
        }
    }

    public void endUpdate() {
        try {
            // The depth check keeps an extra endUpdate from posting an end marker; the finally
            // releases the lock even if an undo listener throws.
            if (updateDepth > 0 && --updateDepth == 0) {
                fireUndoableEdit(new EndCompoundEvent());
            }
        } finally {
            writeUnlock();
        }
    }

    // ---------------------------------------------------------------- listeners

    public void addDocumentListener(DocumentChangeListener listener) {
        listenerList.add(DocumentChangeListener.class, listener);
    }

    public void removeDocumentListener(DocumentChangeListener listener) {
        listenerList.remove(DocumentChangeListener.class, listener);
    }

    public void addUndoableEditListener(UndoableEditListener listener) {
        listenerList.add(UndoableEditListener.class, listener);
    }

    public void removeUndoableEditListener(UndoableEditListener listener) {
        listenerList.remove(UndoableEditListener.class, listener);
    }

    /**
     * Tells the change listeners of a change, and marks the document modified.
     */
    public void fireChange(ChangeEdit e) {
        modified = true;
        DocumentChangeListener[] listeners = listenerList.getListeners(DocumentChangeListener.class);
        // Goes from last to first, so the listener added last hears first; ADD goes to onInsert,
        // REMOVE goes to onDelete, and any other type goes to onChange.
        for (int i = listeners.length - 1; i >= 0; i--) {
            if (e.getType() == ChangeType.ADD) {
                listeners[i].onInsert(e);
            } else if (e.getType() == ChangeType.REMOVE) {
                listeners[i].onDelete(e);
            } else {
                listeners[i].onChange(e);
            }
        }
    }

    protected void fireUndoableEdit(UndoableEdit edit) {
        UndoableEditListener[] listeners = listenerList.getListeners(UndoableEditListener.class);
        // One event wraps the edit and is handed to each undo listener, the last added first.
        UndoableEditEvent ev = new UndoableEditEvent(this, edit);
        for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].undoableEditHappened(ev);
        }
    }

    // ---------------------------------------------------------------- state

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * Has the same effect as setModified.
     */
    public void setDirty(boolean dirty) {
        setModified(dirty);
    }
}
