package com.tf.write.model;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.SwingConstants;
import javax.swing.text.Position;

/**
 * The caret movements of an editor: by character, line, word and paragraph. A movement with the
 * shift modifier (or while the selection is being extended) moves the dot only, so the
 * selection grows; otherwise the caret moves with nothing selected.
 */
public class CaretNavigator {

    /** a character left */
    public static final FieldOperation LEFT = new CaretMoveAction2(SwingConstants.WEST, CaretMoveAction2.MODE_DEFAULT);

    /** a character right */
    public static final FieldOperation RIGHT = new CaretMoveAction2(SwingConstants.EAST, CaretMoveAction2.MODE_DEFAULT);

    /** a line up */
    public static final FieldOperation UP = new VerticalMoveAction(SwingConstants.WEST);

    /** a line down */
    public static final FieldOperation DOWN = new VerticalMoveAction(SwingConstants.EAST);

    /** to the start of the word before */
    public static final FieldOperation SUB_LEFT = new StepMove(SwingConstants.WEST);

    /** to the start of the next word */
    public static final FieldOperation SUB_RIGHT = new StepMove(SwingConstants.EAST);

    /** to the start of the paragraph (of the one before, at its start) */
    public static final FieldOperation SUB_UP = new StepMove(SwingConstants.NORTH);

    /** to the start of the next paragraph */
    public static final FieldOperation SUB_DOWN = new StepMove(SwingConstants.SOUTH);

    private final DocumentEditor editor;

    public CaretNavigator(DocumentEditor editor) {
        this.editor = editor;
    }

    /**
     * Runs the movement on the editor; the modifiers of the key decide whether the selection
     * grows.
     */
    public static void move(DocumentEditor editor, FieldOperation op, int modifiers) {
        if (editor == null) {
            return;
        }
        boolean extend = (modifiers & ActionEvent.SHIFT_MASK) != 0 || ActionDispatcher.isExtending(editor);
        ActionDispatcher.run(editor, op, extend);
    }

    /**
     * The offset a visual move in the direction (SwingConstants: WEST, EAST, NORTH, SOUTH)
     * reaches from pos; pos itself when the move goes nowhere. x is the column a vertical move
     * keeps, -1 for the caret's.
     */
    public int getNextVisualPosition(ActionTarget target, int pos, Position.Bias bias, int direction,
            Position.Bias[] biasRet, int x) throws FieldSelectionException, DocumentException {
        DocumentLimits doc = target.getDocument();
        int length = doc.getLength();
        if (biasRet != null && biasRet.length > 0) {
            biasRet[0] = Position.Bias.Forward;
        }
        switch (direction) {
        case SwingConstants.WEST:
            if (pos <= 0) {
                return 0;
            }
            if (pos > 1 && Character.isLowSurrogate(doc.getText(pos - 1, 1).charAt(0))
                    && Character.isHighSurrogate(doc.getText(pos - 2, 1).charAt(0))) {
                return pos - 2;
            }
            return pos - 1;
        case SwingConstants.EAST:
            if (pos >= length) {
                return length;
            }
            if (pos + 1 < length && Character.isHighSurrogate(doc.getText(pos, 1).charAt(0))
                    && Character.isLowSurrogate(doc.getText(pos + 1, 1).charAt(0))) {
                return pos + 2;
            }
            return pos + 1;
        case SwingConstants.NORTH:
        case SwingConstants.SOUTH: {
            if (x < 0) {
                Rectangle r = target.getPositionBounds(pos);
                x = r != null ? r.x : 0;
            }
            int next = direction == SwingConstants.NORTH ? UndoUtils.getPositionAbove(target, pos, x)
                    : UndoUtils.getPositionBelow(target, pos, x);
            return next >= 0 ? next : pos;
        }
        default:
            return pos;
        }
    }

    /**
     * The start of the line after the offset's, or -1 when it is the last line.
     */
    public int nextPosition(int offset) {
        int end = UndoUtils.getLineEnd(editor, offset);
        int next = end + 1;
        return next <= editor.getDocument().getLength() ? next : -1;
    }

    /**
     * A move by word or paragraph.
     */
    static class StepMove extends FieldOperation {

        StepMove(int kind) {
            super(kind, null);
        }

        void apply(DocumentEditor editor, int oldCaretPos) {
            XMLDocument doc = editor.getDocument();
            int dot = editor.getCaret().getDot();
            int pos;
            switch (getKind()) {
            case SwingConstants.WEST:
                pos = UndoUtils.previousStop(editor, dot);
                break;
            case SwingConstants.EAST:
                pos = UndoUtils.nextStop(editor, dot);
                break;
            case SwingConstants.NORTH: {
                Element p = doc.getParagraphElement(dot);
                pos = p.getStart() < dot || dot == 0 ? p.getStart() : doc.getParagraphElement(dot - 1).getStart();
                break;
            }
            default: {
                Element p = doc.getParagraphElement(dot);
                pos = Math.min(p.getEnd(), doc.getLength());
                break;
            }
            }
            ActionDispatcher.moveCaret(editor, null, pos, null, pos, 0, false);
        }
    }
}
