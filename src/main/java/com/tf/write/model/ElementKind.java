package com.tf.write.model;

/**
 * A kind of element, named by its subclass.
 */
class ElementKind {
}
