package com.tf.write.model.event;

import java.util.HashMap;
import java.util.Map;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import com.tf.write.model.EditableDocument;
import com.tf.write.model.Element;

/**
 * One change of a document: the content edit and the element and attribute changes it caused.
 * It is the event that listeners get, and the undoable edit that undo listeners get; undo and
 * redo tell the listeners again, with the change reversed.
 */
public class ChangeEdit extends javax.swing.undo.CompoundEdit implements EditEvent {

    protected final EditableDocument document;

    private final int offset;

    private final int length;

    private ChangeType type;

    private EditKind kind;

    private Map<Element, ElementChangeEvent> changes;

    public ChangeEdit(EditableDocument document, int offset, int length, ChangeType type) {
        this(document, offset, length, type,
                type == ChangeType.ADD ? EditKind.INSERT
                : type == ChangeType.REMOVE ? EditKind.REMOVE : EditKind.CHANGE);
    }

    protected ChangeEdit(EditableDocument document, int offset, int length, ChangeType type,
            EditKind kind) {
        this.document = document;
        this.offset = offset;
        this.length = length;
        this.type = type;
        this.kind = kind;
    }

    public EditableDocument getDocument() {
        return document;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public ChangeType getType() {
        return type;
    }

    public EditKind getKind() {
        return kind;
    }

    /**
     * The change of the given branch's children, or null when its children did not change.
     */
    public ElementChangeEvent getChange(Element element) {
        return changes != null ? changes.get(element) : null;
    }

    public boolean addEdit(UndoableEdit edit) {
        if (edit instanceof ElementChangeEvent) {
            ElementChangeEvent ec = (ElementChangeEvent) edit;
            if (changes == null) {
                changes = new HashMap<Element, ElementChangeEvent>();
            }
            if (!changes.containsKey(ec.getElement())) {
                changes.put(ec.getElement(), ec);
            }
        }
        return super.addEdit(edit);
    }

    public void undo() throws CannotUndoException {
        document.writeLock();
        try {
            super.undo();
            if (notifies()) {
                reverse();
                document.fireChange(this);
                reverse();
            }
        } finally {
            document.writeUnlock();
        }
    }

    public void redo() throws CannotRedoException {
        document.writeLock();
        try {
            super.redo();
            if (notifies()) {
                document.fireChange(this);
            }
        } finally {
            document.writeUnlock();
        }
    }

    /**
     * Whether undo and redo tell the document's listeners; a group of changes leaves that to the
     * changes it holds.
     */
    protected boolean notifies() {
        return true;
    }

    private void reverse() {
        if (type == ChangeType.ADD) {
            type = ChangeType.REMOVE;
            kind = EditKind.REMOVE;
        } else if (type == ChangeType.REMOVE) {
            type = ChangeType.ADD;
            kind = EditKind.INSERT;
        }
    }

    public String getPresentationName() {
        return kind.toString();
    }
}
