/*
 * Flips superscript on the editor's current attributes: it reads whether they are superscript,
 * builds a wrapper holding the opposite setting, and applies it through applyAttributes.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

public class SuperscriptAction extends BaseAction {
  public SuperscriptAction() {
    super("superSciprt");
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    super.actionPerformed(ae);

    ActionTarget t = getTarget(ae);
    // Targets other than a DocumentEditor are ignored.
    if (t instanceof DocumentEditor) {
      DocumentEditor ed = (DocumentEditor)t;
      boolean superscript = !ModelUtil.isSuperscript(getAttributeState(ed).getCurrentAttributes());

      AttributeSetWrapper ss = new AttributeSetWrapper();
      ModelUtil.setSuperscript(ss, superscript);

      applyAttributes(ed, ss, false);
    }
  }
}
