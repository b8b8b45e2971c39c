/*
 * Editor action that toggles underline type 2 on the editor's current input attributes and applies
 * the result to the characters through setCharacterAttributes.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

public class UnderlineAction
  extends BaseAction
{
  public UnderlineAction()
  {
    super("font-underline");
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    super.actionPerformed(e);
    ActionTarget target = getTarget(e);
    if ((target instanceof DocumentEditor))
    {
      DocumentEditor editor = (DocumentEditor)target;
      AttributeSet inputAttrs = getEditorKit(editor).getInputAttributes();
      
      int type = ModelUtil.getUnderlineType(inputAttrs);
      
      // underline type 2 is switched on unless it is already on
      boolean underline = (ModelUtil.isUnderlined(inputAttrs) != true) || (type != 2);
      int newType = underline ? 2 : 0;
      
      AttributeSetWrapper underlineAttrs = new AttributeSetWrapper();
      ModelUtil.setUnderlined(underlineAttrs, underline);
      ModelUtil.setUnderlineType(underlineAttrs, newType);
      setCharacterAttributes(editor, underlineAttrs, false);
    }
  }
}
