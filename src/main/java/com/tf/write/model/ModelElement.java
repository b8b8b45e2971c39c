package com.tf.write.model;

/**
 * A branch made for a document model.
 */
public class ModelElement extends BranchElement {

    public ModelElement(DocumentModel model, Element parent, AttributeSet2 a) {
        super((EditableDocument) model, parent, a);
    }
}
