/* Replacement of the outside library interface com.tf.writefilter.xmlmodel.w.BorderProperties: the properties of one border line. */
package com.tf.writefilter.xmlmodel.w;

/**
 * Marks a type that holds the properties of one border line. The export model reads nothing
 * through it yet.
 */
public interface BorderProperties {
}
