package com.tf.write.model;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.text.Position;

/**
 * The controller of an editor's view: it maps offsets and points through the editor's UI, and
 * finds the offsets a vertical caret move goes to, keeping the column the moves started in.
 */
public class EditorController {

    /** the editor */
    public final DocumentEditor editor;

    /** the caret movements of the editor */
    public final CaretNavigator navigator;

    /** the x the vertical moves keep, or null before the first */
    private Point column;

    public EditorController(DocumentEditor editor, CaretNavigator navigator) {
        this.editor = editor;
        this.navigator = navigator;
    }

    /**
     * The caret bounds at the offset in the target, or null when they cannot be given.
     */
    public Rectangle modelToView(ActionTarget target, int offset) {
        return target.getPositionBounds(offset);
    }

    /**
     * What the point hits in the pages of the target; biasRet[0] gets the bias of the offset.
     */
    public HitInfo hitTest(ActionTarget target, Point pt, Position.Bias[] biasRet) {
        TextViewUI ui = target.getTextUI();
        return ui != null ? ui.hitTest(target, pt, biasRet) : null;
    }

    /**
     * The root of the views of the target.
     */
    public LayoutView getViewContext(ActionTarget target) {
        TextViewUI ui = target.getTextUI();
        return ui != null ? ui.getLayoutView(target) : null;
    }

    /**
     * The offset on the line above the offset, at the column the vertical moves keep, or -1 when
     * there is none.
     */
    public int getPositionAbove(int offset, Position.Bias bias, Position.Bias[] biasRet, boolean force) {
        int pos = UndoUtils.getPositionAbove(editor, offset, columnAt(offset).x);
        if (biasRet != null && biasRet.length > 0) {
            biasRet[0] = Position.Bias.Forward;
        }
        return pos;
    }

    /**
     * The offset on the line below the offset, at the column the vertical moves keep, or -1 when
     * there is none.
     */
    public int getPositionBelow(int offset, Position.Bias bias, Position.Bias[] biasRet, boolean force) {
        int pos = UndoUtils.getPositionBelow(editor, offset, columnAt(offset).x);
        if (biasRet != null && biasRet.length > 0) {
            biasRet[0] = Position.Bias.Forward;
        }
        return pos;
    }

    /**
     * The column to keep: the caret's, or the offset's when no vertical move went before.
     */
    private Point columnAt(int offset) {
        Point magic = editor.getCaret().getMagicCaretPosition();
        if (magic == null) {
            Rectangle r = editor.getPositionBounds(offset);
            magic = r != null ? new Point(r.x, r.y) : new Point(0, 0);
        }
        column = magic;
        return magic;
    }

    /**
     * The column of the last vertical move, which the caret keeps for the next; null when
     * there was none since the last call.
     */
    Point takeColumn() {
        Point p = column;
        column = null;
        return p;
    }
}
