package com.tf.write.model;

import com.tf.writefilter.xmlmodel.w.OnOffValue;

/**
 * The state of a conversion of a document into the writefilter model under the name the
 * default visitor (DefaultActionAdapter) knows it by, with the on/off value its visits hand over.
 */
class ModelReader extends ModelBuilder {

    /** the on/off value the last visited node handed over */
    private OnOffValue value;

    static void handle(ModelReader reader, OnOffValue value) {
        reader.value = value;
    }
}
