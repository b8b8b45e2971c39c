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
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    super.actionPerformed(paramActionEvent);
    ActionTarget localActionTarget = getTarget(paramActionEvent);
    // Only DocumentEditor targets are affected; other targets are ignored.
    if ((localActionTarget instanceof DocumentEditor))
    {
      DocumentEditor localDocumentEditor = (DocumentEditor)localActionTarget;
      AttributeSet localAttributeSet = getEditorKit(localDocumentEditor).getInputAttributes();
      
      int i = ModelUtil.getUnderlineType(localAttributeSet);
      
      // underline type 2 is switched on unless it is already on
      boolean bool = (ModelUtil.isUnderlined(localAttributeSet) != true) || (i != 2);
      // Switching off also resets the underline type to 0.
      int j = bool ? 2 : 0;
      
      AttributeSetWrapper localAttributeSetWrapper = new AttributeSetWrapper();
      // Only the underline flag and type are applied, and other character attributes are left
      // alone.
      ModelUtil.setUnderlined(localAttributeSetWrapper, bool);
      ModelUtil.setUnderlineType(localAttributeSetWrapper, j);
      setCharacterAttributes(localDocumentEditor, localAttributeSetWrapper, false);
    }
  }
}
