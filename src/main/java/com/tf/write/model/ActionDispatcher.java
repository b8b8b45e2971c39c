package com.tf.write.model;

import java.awt.Point;
import java.util.ArrayList;

import javax.swing.SwingConstants;
import javax.swing.text.Position;

/**
 * Runs the editor's operations on its caret and selection: the caret movements, the insert and
 * overwrite modes, the selection of the element at the caret, and the mode in which the caret
 * movements extend the selection.
 */
public class ActionDispatcher {

    /** the name of the editor's client property that is true while movements extend the selection */
    private static final String EXTEND_PROPERTY = "write.extend-selection";

    /** typed text goes in before the text after the caret */
    public static final FieldOperation INSERT = new FieldOperation(0, null) {
        void apply(DocumentEditor editor, int caret) {
            editor.setOverwriteMode(false);
        }
    };

    /** typed text replaces the text after the caret; it switches that mode on and off */
    public static final FieldOperation OVERTYPE = new FieldOperation(1, null) {
        void apply(DocumentEditor editor, int caret) {
            editor.setOverwriteMode(!editor.isOverwriteMode());
        }
    };

    /** selects the table, cell, text box, header or footer at the caret */
    public static final FieldOperation PRIMARY = new FieldOperation(2, null) {
        void apply(DocumentEditor editor, int caret) {
            Element e = enclosing(editor.getDocument(), caret);
            if (e != null) {
                editor.select(e.getStart(), Math.min(e.getEnd(), editor.getDocument().getLength()));
            }
        }
    };

    /** moves the caret out of the table, cell, text box, header or footer it is in, behind it */
    public static final FieldOperation SECONDARY = new FieldOperation(3, null) {
        void apply(DocumentEditor editor, int caret) {
            Element e = enclosing(editor.getDocument(), caret);
            if (e != null) {
                editor.setCaretPosition(Math.min(e.getEnd(), editor.getDocument().getLength()));
            }
        }
    };

    /** the caret movements extend the selection from now on */
    public static final FieldOperation TOGGLE_ON = new FieldOperation(4, null) {
        void apply(DocumentEditor editor, int caret) {
            editor.putClientProperty(EXTEND_PROPERTY, Boolean.TRUE);
        }
    };

    /** the caret movements no longer extend the selection */
    public static final FieldOperation TOGGLE_OFF = new FieldOperation(5, null) {
        void apply(DocumentEditor editor, int caret) {
            editor.putClientProperty(EXTEND_PROPERTY, null);
        }
    };

    /** a line up, keeping the column */
    public static final FieldOperation MOVE_UP = new CaretMoveAction2(SwingConstants.NORTH,
            CaretMoveAction2.MODE_DEFAULT);

    /** a line down, keeping the column */
    public static final FieldOperation MOVE_DOWN = new CaretMoveAction2(SwingConstants.SOUTH,
            CaretMoveAction2.MODE_DEFAULT);

    /** whether the movement running now extends the selection */
    private static boolean extending;

    private ActionDispatcher() {
    }

    /**
     * Runs the operation on the editor at its caret.
     */
    public static void dispatch(DocumentEditor editor, FieldOperation op, int modifiers) {
        if (editor != null) {
            run(editor, op, isExtending(editor));
        }
    }

    /**
     * Switches a mode of the editor on or off (TOGGLE_ON, TOGGLE_OFF).
     */
    public static void toggleModifier(DocumentEditor editor, FieldOperation op, int modifiers) {
        dispatch(editor, op, modifiers);
    }

    static boolean isExtending(DocumentEditor editor) {
        return Boolean.TRUE.equals(editor.getClientProperty(EXTEND_PROPERTY));
    }

    /**
     * Runs an operation; with extend its caret moves keep the mark.
     */
    static void run(DocumentEditor editor, FieldOperation op, boolean extend) {
        boolean old = extending;
        extending = extend;
        try {
            op.apply(editor, editor.getCaretPosition());
        } finally {
            extending = old;
        }
    }

    /**
     * Moves the caret to dot: the selection collapses there, or, in a movement that extends the
     * selection, the mark stays. The fields, mark and flags are the caller's description of the
     * move; the mark is the dot's own offset here.
     */
    public static void moveCaret(DocumentEditor editor, Element dotField, int dot, Element markField, int mark,
            int flags, boolean keep) {
        moveSelection(editor, dotField, dot, Position.Bias.Forward, markField, mark, Position.Bias.Forward, flags,
                keep);
    }

    /**
     * Moves the caret as moveCaret does, with the biases of the ends; a vertical move keeps its
     * column for the next.
     */
    public static void moveSelection(DocumentEditor editor, Element dotField, int dot, Position.Bias dotBias,
            Element markField, int mark, Position.Bias markBias, int flags, boolean keep) {
        ContentBlock caret = editor.getCaret();
        // from the body the caret goes around the headers and footers of the sections
        if (editor.getDocument().getElement(caret.getDot(), XML.Tag.SECT_PR) == null) {
            dot = editor.getDocument().getBodyOffset(dot, dot >= caret.getDot());
        }
        Point column = editor.getRenderer().takeColumn();
        if (extending || keep) {
            caret.moveDot(dot, dotBias);
        } else {
            caret.setDot(dot, dotBias);
        }
        if (column != null) {
            caret.setMagicCaretPosition(column);
        }
    }

    /**
     * Selects the frame, or adds it to the selection with extend.
     */
    public static void selectFrame(DocumentEditor editor, Element frame, boolean extend) {
        if (frame == null) {
            return;
        }
        int end = Math.min(frame.getEnd(), editor.getDocument().getLength());
        editor.addSelection(frame.getStart(), end, !extend);
    }

    /**
     * Adds the cells of the row that cover any grid column from start to end (exclusive).
     */
    public static void findCellsInRange(Element row, int start, int end, ArrayList cells) {
        for (int i = 0; i < row.getChildCount(); i++) {
            Element cell = row.getChild(i);
            int first = CellOffsets.getCellOffset(cell);
            Object span = cell.getAttributes().getAttribute(XML.getTag("w:gridSpan"));
            int last = first + (span instanceof Integer ? Math.max(1, ((Integer) span).intValue()) : 1);
            if (first < end && last > start) {
                cells.add(cell);
            }
        }
    }

    /**
     * The innermost table, cell, text box, header or footer at the offset, or null.
     */
    private static Element enclosing(XMLDocument doc, int offset) {
        Element e = doc.getCellElement(offset);
        if (e == null) {
            e = doc.getTextboxElement(offset);
        }
        if (e == null) {
            e = doc.getTableElement(offset);
        }
        if (e == null) {
            e = doc.getHeaderElement(offset);
        }
        if (e == null) {
            e = doc.getFooterElement(offset);
        }
        return e;
    }
}
