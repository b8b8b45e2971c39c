package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * Wraps an action and disables it while the owner's editor does not
 * allow it to run.
 */
class DisablingActionWrapper extends EditorAction {

   public DisablingActionWrapper(ActionContext owner, EditorAction delegate) {
      // The wrapper takes the delegate's "Name" value, so both appear under the same name.
      super((String) delegate.getValue("Name"));
      this.owner = owner;
      this.delegate = delegate;
   }
   
   /**
    * Perform the action.
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      delegate.actionPerformed(e);
   }
   
   /**
    * Decides if this action should be enabled or not.
    */
   @Override
   public boolean isEnabled() {
      // A null editor does not disable the action. Only an editor that is present and not editable
      // does; otherwise the delegate decides.
      if (owner.editor != null && !owner.editor.isEditable())
         return false;
      return delegate.isEnabled();
   }
   
   EditorAction delegate = null;
   final ActionContext owner;
   
   private static final long serialVersionUID = -5407051010691163604L;
}
