package com.tf.write.model;

import java.util.Vector;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/** This edit provides undo/redo support for text actions on the model.
 * 
 * <p> Undo inserts the saved text again and restores its spans.
 * <p> Redo saves the text and its spans and removes the text.
 */
class TextReplaceEdit extends AbstractUndoableEdit {
    protected int position;
    protected int length;
    protected String text;
    protected Vector spans;
    final TextEditor editor;

    protected TextReplaceEdit(TextEditor editor, int position, String text) {
        super();
        this.editor = editor;
        this.position = position;
        this.text = text;
        this.length = text.length();
        // Spans are collected from the editor at construction, so the text must still be in place
        // when this edit is created.
        spans = editor.collectSpans(null, this.position, this.length);
    }

    @Override
    public void undo() throws CannotUndoException {
        super.undo();
        try {
            editor.insertText(position, text, true);
            
            if (spans != null) {
                editor.restoreSpans(spans, position, length);
                // Spans are cleared after use, and redo collects them again before removing the
                // text.
                spans = null;
            }
            text = null;
        } catch (DocumentException e) {
            e.printStackTrace();
            // After the trace is printed, a document failure surfaces as CannotUndoException, with
            // the saved fields left as they were.
            throw new CannotUndoException();
        }
    }

    @Override
    public void redo() throws CannotRedoException {
        super.redo();
        try {
            // Reads the text back before removing it, because undo cleared it.
            text = editor.getText(position, length);
            spans = editor.collectSpans(null, position, length);
            editor.removeText(position, length, true);
        } catch (DocumentException e) {
            e.printStackTrace();
            throw new CannotRedoException();
        }
    }
}
