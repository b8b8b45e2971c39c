/*
 * Editor action that selects the nearest field before the caret whose field spec has phase 0. With
 * a non-empty selection the search begins one position before the selection start; otherwise it
 * begins at the caret. It steps back past each field it finds until one qualifies, and then it
 * selects that field's range.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

public class GoToPreviousFieldAction
  extends EditorAction
{
  public GoToPreviousFieldAction()
  {
    super("FieldGoToPrevious");
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    DocumentEditor editor = (DocumentEditor)getTarget(e);
    int i = editor.getSelectionStart() != editor.getSelectionEnd() ? editor.getSelectionStart() - 1 : editor.getSelectionStart();
    XMLDocument doc = (XMLDocument)editor.getDocument();
    Element element = null;
    FieldSpec spec = null;
    // walk backwards until a field element of phase 0 is found, then select its range
    while (i >= 0) {
      element = doc.findElement(i, XML.Tag.FIELD);
      if (element == null) {
        i--;
      } else {
        spec = ModelUtil.getFieldSpec(element.getAttributes());
        if ((spec != null) && (spec.getPhase() == 0))
        {
          com.tf.write.model.field.FieldRange range = com.tf.write.model.field.FieldRef.findRange(element.getStart(), doc);
          editor.getEditorView().setDot(range.start);
          editor.getEditorView().moveDot(range.end);
          break;
        }
        // Jumping to one before the element's start passes over the rest of that field; if no
        // field qualifies, i reaches -1 and the selection is left unchanged.
        i = element.getStart() - 1;
      }
    }
  }
}
