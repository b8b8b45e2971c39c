package com.tf.write.model;

/**
 * A branch of a WordML document: a body, section, paragraph, table, row, cell and the like.
 */
public class DocumentElement extends BranchElement {

    public DocumentElement(XMLDocument document, Element parent, AttributeSet2 a) {
        super(document, parent, a);
    }
}
