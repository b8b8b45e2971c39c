package com.tf.write.model;

/**
 * The base of the visitors that turn the document's elements into the objects of an export
 * model (the run visitor RunPropertyBuilder).
 */
abstract class ContextAwareActionBase extends AttributeVisitor {

    ContextAwareActionBase(DocumentModel owner, z1 marker) {
        super(owner, marker);
    }
}
