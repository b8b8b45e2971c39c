package com.tf.write.model;

import java.lang.ref.ReferenceQueue;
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

    /** the marks of the positions, which go when their position is no longer used */
    private final ArrayList<WeakIndexReference> marks = new ArrayList<WeakIndexReference>();

    private final ReferenceQueue<Object> unused = new ReferenceQueue<Object>();

    TextEditor() {
        super(16);
        replaceRange(0, 0, "\n".toCharArray(), 1);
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
     * Inserts text; unless undoing, returns the edit that takes it out again. A position at the
     * offset stays before the new text, one after the offset moves with the text after it.
     */
    UndoableEdit insertText(int where, String str, boolean undoing) throws DocumentException {
        if (where < 0 || where > length()) {
            throw new DocumentException("Invalid insert", where);
        }
        moveGapTo(where);
        // marks at the offset sit just after the gap; put them at its start, where the first new
        // character goes, so that they keep their offset
        for (WeakIndexReference m : liveMarks()) {
            if (m.index == getGapEnd()) {
                m.index = getGapStart();
            }
        }
        replaceRange(where, 0, str.toCharArray(), str.length());
        return undoing ? null : new InsertEdit(where, str.length());
    }

    /**
     * Removes text; unless undoing, returns the edit that puts it back with its positions. The
     * positions in the removed text go to its start.
     */
    UndoableEdit removeText(int where, int len, boolean undoing) throws DocumentException {
        if (where < 0 || len < 0 || where + len > length()) {
            throw new DocumentException("Invalid remove", where);
        }
        UndoableEdit edit = undoing ? null : new TextReplaceEdit(this, where, getText(where, len));
        replaceRange(where, len, null, 0);
        for (WeakIndexReference m : liveMarks()) {
            if (m.index >= getGapStart() && m.index < getGapEnd()) {
                m.index = getGapEnd();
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
        if (where < getGapStart() && where + len > getGapStart()) {
            moveGapTo(where + len);
        }
        tb.array = (char[]) getArray();
        tb.offset = where < getGapStart() ? where : getGapEnd() + where - getGapStart();
        tb.count = len;
    }

    Position2 createPosition(int offset) {
        PositionMark p = new PositionMark();
        p.mark = new WeakIndexReference(this, indexOf(offset), p, unused);
        marks.add(p.mark);
        return p;
    }

    /**
     * Moves a position of this content to another offset.
     */
    void setPosition(Position2 p, int offset) {
        ((PositionMark) p).mark.index = indexOf(offset);
    }

    /** the buffer index of an offset: before the gap, or after it from the gap start on */
    private int indexOf(int offset) {
        return offset < getGapStart() ? offset : offset + getGapEnd() - getGapStart();
    }

    /**
     * Records the positions from where to where + length with their distance from where, so
     * that restoreSpans can put them back after the text is inserted again.
     */
    Vector collectSpans(Vector spans, int where, int length) {
        if (spans == null) {
            spans = new Vector();
        }
        for (WeakIndexReference m : liveMarks()) {
            int offset = m.currentIndex();
            if (offset >= where && offset <= where + length) {
                spans.addElement(new Object[] {m, Integer.valueOf(offset - where)});
            }
        }
        return spans;
    }

    void restoreSpans(Vector spans, int where, int length) {
        for (int i = 0; i < spans.size(); i++) {
            Object[] span = (Object[]) spans.elementAt(i);
            ((WeakIndexReference) span[0]).index = indexOf(where + ((Integer) span[1]).intValue());
        }
    }

    /**
     * Moves the gap and the marks of the characters it passes.
     */
    protected void moveGapTo(int newGapStart) {
        int oldStart = getGapStart();
        int oldEnd = getGapEnd();
        super.moveGapTo(newGapStart);
        int gap = oldEnd - oldStart;
        for (WeakIndexReference m : liveMarks()) {
            if (newGapStart > oldStart && m.index >= oldEnd && m.index < oldEnd + newGapStart - oldStart) {
                m.index -= gap;
            } else if (newGapStart < oldStart && m.index >= newGapStart && m.index < oldStart) {
                m.index += gap;
            }
        }
    }

    /**
     * Grows the buffer; the marks after the gap move with the characters after it.
     */
    protected void growGap(int n) {
        int oldEnd = getGapEnd();
        super.growGap(n);
        int shift = getGapEnd() - oldEnd;
        for (WeakIndexReference m : liveMarks()) {
            if (m.index >= oldEnd) {
                m.index += shift;
            }
        }
    }

    private ArrayList<WeakIndexReference> liveMarks() {
        if (unused.poll() != null) {
            while (unused.poll() != null) {
            }
            marks.removeIf(m -> m.referent() == null);
        }
        return marks;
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
