package com.tf.write.model.field;

import com.tf.write.model.XMLDocument;

/**
 * The source the save action reads a field from; the same as a FieldSource.
 */
public class FieldParseContext extends FieldSource {

    public FieldParseContext(FieldRange range, XMLDocument document) {
        super(range, document);
    }
}
