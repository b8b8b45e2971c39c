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
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    // The cast requires the target to be a DocumentEditor.
    DocumentEditor localDocumentEditor = (DocumentEditor)getTarget(paramActionEvent);
    // With a selection, the search starts one before its start, so a field that is already
    // selected is not found again.
    int i = localDocumentEditor.getSelectionStart() != localDocumentEditor.getSelectionEnd() ? localDocumentEditor.getSelectionStart() - 1 : localDocumentEditor.getSelectionStart();
    XMLDocument localXMLDocument = (XMLDocument)localDocumentEditor.getDocument();
    Element localElement = null;
    FieldSpec localFieldSpec = null;
    // walk backwards until a field element of phase 0 is found, then select its range
    while (i >= 0) {
      localElement = localXMLDocument.findElement(i, XML.Tag.FIELD);
      if (localElement == null) {
        i--;
      } else {
        localFieldSpec = ModelUtil.getFieldSpec(localElement.getAttributes());
        if ((localFieldSpec != null) && (localFieldSpec.getPhase() == 0))
        {
          com.tf.write.model.field.FieldRange localFieldRange = com.tf.write.model.field.FieldRef.findRange(localElement.getStart(), localXMLDocument);
          localDocumentEditor.getEditorView().setDot(localFieldRange.start);
          localDocumentEditor.getEditorView().moveDot(localFieldRange.end);
          break;
        }
        // Jumps to just before this field so the rest of it is not scanned again. If no match is
        // found before 0, the caret stays where it is.
        i = localElement.getStart() - 1;
      }
    }
  }
}
