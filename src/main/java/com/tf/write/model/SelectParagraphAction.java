/*
 * Runs the base action, then SetFlagAction and then MinWidthAction, each built with "pigdog" and
 * false and each given the same event.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class SelectParagraphAction extends EditorAction {
   
   SelectParagraphAction() {
      super("select-paragraph");
   }
   
   @Override
   public void actionPerformed(ActionEvent e) {
      super.actionPerformed(e);
      firstAction.actionPerformed(e);
      secondAction.actionPerformed(e);
   }
   
   private Action firstAction = new SetFlagAction("pigdog", false);
   private Action secondAction = new MinWidthAction("pigdog", false);
}
