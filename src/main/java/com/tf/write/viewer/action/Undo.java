/*
 * Undoes the last edit through the document controller. Availability is 1 only when the base
 * availability has the view flag and canUndo is true, otherwise 0. actionPerformed re-checks this
 * before undoing.
 */
package com.tf.write.viewer.action;

import com.tf.write.ContextAwareAction;
import com.tf.write.WriteWindow;

import java.awt.event.ActionEvent;

/**
 * Undoes the last edit of the active document.
 */
public class Undo extends ContextAwareAction {
	
	@Override
	public void actionPerformed(ActionEvent event) {
        int flags = getAvailability(findContext(event));
        if(!isViewFlagSet(flags)){
            return;
        }
        findContext(event).getController().getDocumentController().undo(); 
	}
	
    @Override
    public int getAvailability(WriteWindow frameModel)
    {
        if (!isViewFlagSet(super.getAvailability(frameModel))){
            return 0;
        }
        return frameModel.getController().getDocumentController().canUndo() ? 1 : 0;
    }
    
    @Override
    public boolean isReadOnly()
    {
        return true;
    }
}
