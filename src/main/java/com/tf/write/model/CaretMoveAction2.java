/*
 * Computes a new caret offset for the move kind given by getKind(), in one of three modes, and
 * moves the caret there through ActionDispatcher.moveCaret. The default mode asks the editor's
 * navigation filter for the next visual position. The step mode uses UndoUtils stops. The element
 * mode goes to the start or end of the neighbouring character element. The magic caret position is
 * read before the move and put back afterwards for vertical moves.
 */
package com.tf.write.model;

import java.awt.Point;

import javax.swing.text.Position;

class CaretMoveAction2 extends FieldOperation {
    
    /**
     * Picks the branch in apply; a value other than the three constants leaves the caret at its
     * current dot.
     */
    private int mode = MODE_DEFAULT;
    
    static final int MODE_DEFAULT = 0;
    static final int MODE_STEP = 1;
    static final int MODE_ELEMENT = 2;
    
    /**
     * CaretMoveAction2 의 생성자
     */
    CaretMoveAction2(int dir, int mode) {
        // The direction goes to FieldOperation and is read back through getKind() in apply.
        super(dir, null);
        this.mode = mode;
    }

    /**
     * @see com.tf.write.model.FieldOperation#apply(com.tf.write.model.DocumentEditor, int)
     */
    @Override
    void apply(DocumentEditor editor, int oldCaretPos) {
        DocumentLocation xloc = (DocumentLocation) editor.getCaretLocation();
        FieldInterval[] sfes = xloc.getSelectedFields();
        // Saved before the move so it can be put back at the end for the up and down actions.
        Point magicCaretPos = xloc.getMagicCaretPosition();
        int caretPos = xloc.getDot();

        if (mode == MODE_DEFAULT) {
            if (sfes.length > 0 && (getKind() == 7 || getKind() == 3)) {
                // move the caret to the left or right side when an FieldInterval is selected.
                caretPos = getKind() == 7 ? editor.getSelectionStart() : editor.getSelectionEnd();
            } else {            
                xloc.getDotBias();
                if (sfes.length > 0 && getKind() == 1) {
                    caretPos = editor.getSelectionStart();
                    
                } else if (sfes.length > 0 && getKind() == 5) {
                    caretPos = editor.getSelectionEnd();
                }
                // Uses the dot's bias while the offset is still the dot, and otherwise the mark's
                // bias, since the chosen selection edge may be the mark.
                Position.Bias bias = caretPos == xloc.getDot() ? xloc.getDotBias() : xloc.getMarkBias();
                try {
                    Position.Bias[] forward = new Position.Bias[]{Position.Bias.Forward};
                    caretPos = editor.getNavigationFilter().getNextVisualPosition(editor, caretPos, bias, getKind(), forward, xloc.getNavigationHint());

                } catch (FieldSelectionException sfe) {
                    // When navigation stops at a field, the field's character gets the empty-field
                    // attribute, with the flag true only when the target equals the field offset,
                    // and the caret goes to the target offset.
                    AttributeSetWrapper origAttrs = new AttributeSetWrapper();
                    ModelUtil.setEmptyField(
                        origAttrs,
                        sfe.getTargetOffset() == sfe.getFieldOffset());
                    ((XMLDocument) editor.getDocument()).setCharacterAttributes(
                        sfe.getFieldOffset(),
                        1,
                        origAttrs,
                        false);
                    caretPos = sfe.getTargetOffset();

                } catch (DocumentException e){
                	// On a DocumentException the offset chosen before the call is kept.
                	e.printStackTrace();
                }
            }
        } else if (mode == MODE_STEP) {
            int startPos = caretPos;
            // With a selection, the search starts from the edge in the move's direction and from a
            // second start one step inside it. For selection 10..14 and a kind other than 7,
            // caretPos is 14 and startPos is 13.
            if (editor.getCaretLocation().getDot() != editor.getCaretLocation().getMark()) {
                if (getKind() == 7) {
                    caretPos = editor.getSelectionStart();
                    startPos = caretPos + 1;
                } else {
                    caretPos = editor.getSelectionEnd();
                    startPos = caretPos - 1;
                }
            }
            try {
                int newCaretPos = getKind() == 7? UndoUtils.previousStop(editor, caretPos) : UndoUtils.nextStop(editor, caretPos);
                int newStartPos = getKind() == 7? UndoUtils.previousStop(editor, startPos) : UndoUtils.nextStop(editor, startPos);
                // The caret moves only when both starts reach the same stop and the current
                // selection range equals a collapsed range at that stop; otherwise, or on a
                // DocumentException, caretPos stays as it was.
                if (newCaretPos == newStartPos) {
                    XMLDocument doc = (XMLDocument) editor.getDocument(); 
                    if (editor.getSelectionRange().equals(Document.createRange(newCaretPos, newCaretPos, Position.Bias.Forward, Position.Bias.Forward, doc))) {
                        caretPos = newCaretPos;
                    }
                }
            } catch (DocumentException e) {
            }
        } else if (mode == MODE_ELEMENT) {
            XMLDocument document = (XMLDocument)editor.getDocument();
            xloc.getDotBias();
            if (sfes.length > 0 && getKind() == 1) {
                caretPos = editor.getSelectionStart();
                
            } else if (sfes.length > 0 && getKind() == 5) {
                caretPos = editor.getSelectionEnd();
            }
            Position.Bias bias = caretPos == xloc.getDot() ? xloc.getDotBias() : xloc.getMarkBias();
            int referPos = caretPos;
            // A backward bias looks at the character before the caret, so the element to the
            // caret's left is found.
            Element elem = document.getCharacterElement(bias == Position.Bias.Forward ? caretPos : caretPos - 1);
            if (getKind() == 1) {
                // previous one
                if (elem.getStart() == caretPos) {
                    // At an element's start the previous element is taken, clamped at offset 0.
                    // With elements [0,5) and [5,9) and the caret at 5 with forward bias, elem is
                    // [5,9), so the element at 4 gives referPos 0.
                    elem = document.getCharacterElement(Math.max(elem.getStart() - 1, 0));
                }
                referPos = elem.getStart();
            } else {
                // next one
                if (elem.getEnd() == caretPos) {
                    // At an element's end the element at that end offset is used, clamped to the
                    // last character.
                    elem = document.getCharacterElement(Math.min(elem.getEnd(), document.getLength() - 1));
                }
                referPos = elem.getEnd();
            }
            
            // As in the step mode, referPos is applied only when the selection range equals a
            // collapsed range at it.
            if (editor.getSelectionRange().equals(Document.createRange(referPos, referPos, Position.Bias.Forward, Position.Bias.Forward, editor.getDocument()))) {
                caretPos = referPos;
            }
        }
        
        // Every mode ends here, with the one computed offset passed twice.
        ActionDispatcher.moveCaret(editor, null, caretPos, null, caretPos, 0, false);
        // An identity check against the shared MOVE_UP and MOVE_DOWN instances, so only those two
        // actions restore the saved magic caret position.
        if (magicCaretPos != null && (this == ActionDispatcher.MOVE_UP || this == ActionDispatcher.MOVE_DOWN)) {
            xloc.setMagicCaretPosition(magicCaretPos);
        }
    }
    
    int getMode() {
        return mode;
    }
}
