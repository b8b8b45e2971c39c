/*
 * Moves the caret one line up for kind 7, or down for any other kind. It asks the renderer for the
 * position above or below the selection edge and passes that position as both ends to
 * moveSelection.
 */
package com.tf.write.model;

import javax.swing.text.Position;

class VerticalMoveAction extends FieldOperation {

    VerticalMoveAction(int kind) {
        super(kind, null);
    }

    @Override
    void apply(DocumentEditor parent, int tainted) {
        // 입력 코드가 10 또는 9인 경우에는 이동하지 않는다.
        if (parent.getInputCode() != 10 && parent.getInputCode() != 9) {
            Position.Bias[] biasRet = new Position.Bias[1];
            int newPos = findTarget(parent, biasRet, false);
            // A negative result means there is no line to move to, and the selection stays as it
            // is.
            if (newPos > -1) {
                ActionDispatcher.moveSelection(parent, null, newPos, biasRet[0], null, newPos, biasRet[0], 0, false);
            }
            return;
        }
    }

    int findTarget(DocumentEditor parent, Position.Bias[] biasRet, boolean isEndPoint) {
        int pos;
        Position.Bias bias = Position.Bias.Forward;
        // The end-point mode starts from the caret's dot and its bias, whatever the selection is.
        if (isEndPoint) {
            pos = parent.getCaret().getDot();
            bias = parent.getCaret().getDotBias();
        } else {
            // kind 7 은 위로 이동
            pos = (getKind() == 7 ? parent.getSelectionStart() : parent.getSelectionEnd());
            // The bias is taken from whichever caret end, dot or mark, sits at the starting
            // position.
            if (pos == parent.getCaret().getDot()) {
                bias = parent.getCaret().getDotBias();
            } else {
                bias = parent.getCaret().getMarkBias();
            }
        }

        // biasRet holds the starting bias before the renderer call, which may overwrite it with
        // the bias of the found position.
        biasRet[0] = bias;
        return getKind() == 7 ?
               parent.getRenderer().getPositionAbove(pos, bias, biasRet, false) : // one line up
               parent.getRenderer().getPositionBelow(pos, bias, biasRet, false);  // one line down
    }
}
