package com.tf.write.model.field;

import com.tf.write.model.XMLDocument;

/**
 * The source FieldUnlinkAction reads a field's code from; the same as a FieldSource.
 */
public class FieldCode extends FieldSource {

    public FieldCode(FieldRange range, XMLDocument document) {
        super(range, document);
    }
}
