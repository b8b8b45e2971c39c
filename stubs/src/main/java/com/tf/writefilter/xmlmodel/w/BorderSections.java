/* Replacement of the outside library interface com.tf.writefilter.xmlmodel.w.BorderSections: a set of border lines. */
package com.tf.writefilter.xmlmodel.w;

/**
 * Marks a type that holds the border lines of the sides of a box. The export model reads
 * nothing through it yet.
 */
public interface BorderSections {
}
