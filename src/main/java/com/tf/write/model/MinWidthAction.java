/*
 * Moves to the end of the cell that holds the target's current offset: with decrease set it calls
 * setDot there, otherwise moveDot. A null target does nothing.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

class MinWidthAction extends EditorAction {
	private boolean decrease=false;

    MinWidthAction(String aCmdName,boolean flag) {
        super(aCmdName);
        decrease=flag;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        ActionTarget lTarget = getTarget(e);
        if (lTarget != null) {
            Element pCell = UndoUtils.getCellElement(lTarget, lTarget.getOffset());
            
            // Clamps to the document length: a cell ending at 101 in a 100-character document
            // gives 100.
            int pEnd = Math.min (lTarget.getDocument().getLength(), pCell.getEnd());
            
            if(decrease){
            	lTarget.setDot( pEnd);
            }
            else{
            	lTarget.moveDot(pEnd);
            }
        }
    }
}
