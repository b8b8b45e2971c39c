package com.tf.write.model;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * The text of a document in a gap buffer, with the positions that follow its edits. A new
 * content holds the single newline that ends the last paragraph.
 */
class TextEditor extends GapBuffer {

    private final ArrayList<WeakReference<Position2>> marks = new ArrayList<WeakReference<Position2>>();

    TextEditor() {
        super(16);
        insertChars(0, "\n");
    }

    protected Object allocate(int capacity) {
        return new char[capacity];
    }

    protected int capacity() {
        return ((char[]) getArray()).length;
    }

    int length() {
        return capacity() - (getGapEnd() - getGapStart());
    }

    /**
     * Inserts text; unless undoing, returns the edit that takes it out again.
     */
    UndoableEdit insertText(int where, String str, boolean undoing) throws DocumentException {
        if (where < 0 || where > length()) {
            throw new DocumentException("Invalid insert", where);
        }
        insertChars(where, str);
        for (Position2 p : liveMarks()) {
            if (p.offset > where) {
                p.offset += str.length();
            }
        }
        return undoing ? null : new InsertEdit(where, str.length());
    }

    /**
     * Removes text; unless undoing, returns the edit that puts it back with its positions.
     */
    UndoableEdit removeText(int where, int len, boolean undoing) throws DocumentException {
        if (where < 0 || len < 0 || where + len > length()) {
            throw new DocumentException("Invalid remove", where);
        }
        UndoableEdit edit = undoing ? null : new TextReplaceEdit(this, where, getText(where, len));
        replaceRange(where, len, null, 0);
        for (Position2 p : liveMarks()) {
            if (p.offset > where + len) {
                p.offset -= len;
            } else if (p.offset > where) {
                p.offset = where;
            }
        }
        return edit;
    }

    String getText(int where, int len) throws DocumentException {
        TextBuffer tb = new TextBuffer();
        getChars(where, len, tb);
        return new String(tb.array, tb.offset, tb.count);
    }

    /**
     * Points the buffer at the text; the gap is moved out of the range when it lies inside.
     */
    void getChars(int where, int len, TextBuffer tb) throws DocumentException {
        if (where < 0 || len < 0 || where + len > length()) {
            throw new DocumentException("Invalid range", where);
        }
        char[] array = (char[]) getArray();
        if (where + len <= getGapStart()) {
            tb.offset = where;
        } else if (where >= getGapStart()) {
            tb.offset = getGapEnd() + where - getGapStart();
        } else {
            moveGapTo(where + len);
            tb.offset = where;
        }
        tb.array = array;
        tb.count = len;
    }

    Position2 createPosition(int offset) {
        Position2 p = new Position2(offset);
        marks.add(new WeakReference<Position2>(p));
        return p;
    }

    /**
     * Records the positions from where to where + length with their distance from where, so
     * that restoreSpans can put them back after the text is inserted again.
     */
    Vector collectSpans(Vector spans, int where, int length) {
        if (spans == null) {
            spans = new Vector();
        }
        for (Position2 p : liveMarks()) {
            if (p.offset >= where && p.offset <= where + length) {
                spans.addElement(new Object[] {p, Integer.valueOf(p.offset - where)});
            }
        }
        return spans;
    }

    void restoreSpans(Vector spans, int where, int length) {
        for (int i = 0; i < spans.size(); i++) {
            Object[] span = (Object[]) spans.elementAt(i);
            ((Position2) span[0]).offset = where + ((Integer) span[1]).intValue();
        }
    }

    private void insertChars(int where, String str) {
        replaceRange(where, 0, str.toCharArray(), str.length());
    }

    private ArrayList<Position2> liveMarks() {
        ArrayList<Position2> live = new ArrayList<Position2>(marks.size());
        int kept = 0;
        for (int i = 0; i < marks.size(); i++) {
            WeakReference<Position2> ref = marks.get(i);
            Position2 p = ref.get();
            if (p != null) {
                marks.set(kept++, ref);
                live.add(p);
            }
        }
        marks.subList(kept, marks.size()).clear();
        return live;
    }

    /**
     * Undo of an insert: takes the text out, and puts it back on redo.
     */
    class InsertEdit extends AbstractUndoableEdit {

        private final int where;

        private final int length;

        private TextReplaceEdit removed;

        InsertEdit(int where, int length) {
            this.where = where;
            this.length = length;
        }

        public void undo() throws CannotUndoException {
            super.undo();
            removed = new TextReplaceEdit(TextEditor.this, where, getText(where, length));
            removeText(where, length, true);
        }

        public void redo() throws CannotRedoException {
            super.redo();
            removed.undo();
        }
    }
}
