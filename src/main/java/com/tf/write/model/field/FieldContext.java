package com.tf.write.model.field;

import com.tf.write.model.XMLDocument;

/**
 * The source the line formatter reads a field from; the same as a FieldSource.
 */
public class FieldContext extends FieldSource {

    public FieldContext(FieldRange range, XMLDocument document) {
        super(range, document);
    }
}
