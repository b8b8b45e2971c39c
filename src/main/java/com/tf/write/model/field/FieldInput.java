package com.tf.write.model.field;

import com.tf.write.model.XMLDocument;

/**
 * The source the delete actions read a field from; the same as a FieldSource.
 */
public class FieldInput extends FieldSource {

    public FieldInput(FieldRange range, XMLDocument document) {
        super(range, document);
    }
}
