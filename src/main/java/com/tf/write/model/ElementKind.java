package com.tf.write.model;

/**
 * A kind of element a point hits, named by its subclass; a plain one is HitInfo.ELEMENT_HIT.
 */
class ElementKind extends ErrorValue {
}
