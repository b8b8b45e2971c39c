package com.tf.write.event;

import java.util.EventObject;

/**
 * Describes a selection as line and column pairs for the anchor, the caret and the end. Each value
 * is 0 until set, and the setters accept any int without checking order or range.
 */
public class SelectionEvent extends EventObject {
    public SelectionEvent(Object source) {
        super(source);
    }

    /**
     * The getters and setters read and write these fields directly, with no derived values.
     */
    private int anchorLine, anchorColumn, caretLine, caretColumn, endLine, endColumn;

    /**
     * @return Returns the anchorLine.
     */
    public int getAnchorLine() {
        return anchorLine;
    }

    /**
     * @param anchorLine
     *            The anchorLine to set.
     */
    public void setAnchorLine(int anchorLine) {
        this.anchorLine = anchorLine;
    }

    /**
     * @return Returns the caretLine.
     */
    public int getCaretLine() {
        return caretLine;
    }

    /**
     * @param caretLine
     *            The caretLine to set.
     */
    public void setCaretLine(int caretLine) {
        this.caretLine = caretLine;
    }

    /**
     * @return Returns the anchorColumn.
     */
    public int getAnchorColumn() {
        return anchorColumn;
    }

    /**
     * @param anchorColumn
     *            The anchorColumn to set.
     */
    public void setAnchorColumn(int anchorColumn) {
        this.anchorColumn = anchorColumn;
    }

    /**
     * @return Returns the caretColumn.
     */
    public int getCaretColumn() {
        return caretColumn;
    }

    /**
     * @param caretColumn
     *            The caretColumn to set.
     */
    public void setCaretColumn(int caretColumn) {
        this.caretColumn = caretColumn;
    }

    /**
     * @return Returns the endColumn.
     */
    public int getEndColumn() {
        return endColumn;
    }

    /**
     * @param endColumn
     *            The endColumn to set.
     */
    public void setEndColumn(int endColumn) {
        this.endColumn = endColumn;
    }

    /**
     * @return Returns the endLine.
     */
    public int getEndLine() {
        return endLine;
    }

    /**
     * @param endLine
     *            The endLine to set.
     */
    public void setEndLine(int endLine) {
        this.endLine = endLine;
    }
}
