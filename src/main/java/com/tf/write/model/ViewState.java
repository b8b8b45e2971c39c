package com.tf.write.model;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * The mode of an editor's mouse and commands: 1 editing text, 9 selecting shapes, 10 inserting
 * a shape, 11 and 12 moving or resizing a frame, 14 selecting the paragraphs of a frame. It
 * keeps the mouse cursor fitting the mode.
 */
public class ViewState {

    /** the mode of editing text */
    public static final int TEXT = 1;

    private final DocumentEditor editor;

    private int mode = TEXT;

    public ViewState(DocumentEditor editor) {
        this.editor = editor;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        mouseMoved(null);
    }

    /**
     * The mouse moved over the editor: the cursor shows what a press does in the mode (the
     * frame modes leave the cursor to the frame resizer).
     */
    public void mouseMoved(MouseEvent e) {
        switch (mode) {
        case 11:
        case 12:
            return;
        case 9:
        case 10:
            editor.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            return;
        default:
            if (editor.getCursor().getType() != Cursor.TEXT_CURSOR) {
                editor.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
            }
        }
    }
}
