package com.tf.write.model;

import com.tf.writefilter.xmlmodel.w.Paragraph;

/**
 * The state of the run visitor (RunPropertyBuilder) in a conversion to the writefilter model:
 * what kind of content is being converted (3 for body text) and the paragraph its runs go to.
 */
class DocumentSerializer extends PropertyOwner {

    private int contentType;

    private Paragraph currentParagraph;

    static int getContentType(DocumentSerializer owner) {
        return owner.contentType;
    }

    static void setContentType(DocumentSerializer owner, int contentType) {
        owner.contentType = contentType;
    }

    static Paragraph getCurrentParagraph(DocumentSerializer owner) {
        return owner.currentParagraph;
    }

    static void setCurrentParagraph(DocumentSerializer owner, Paragraph paragraph) {
        owner.currentParagraph = paragraph;
    }
}
