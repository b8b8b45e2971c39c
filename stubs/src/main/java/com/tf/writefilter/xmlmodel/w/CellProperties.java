/* Replacement of the outside library interface com.tf.writefilter.xmlmodel.w.CellProperties: the properties of a table cell. */
package com.tf.writefilter.xmlmodel.w;

/**
 * Marks a type that holds the properties of a table cell (w:tcPr). The export model reads
 * nothing through it yet.
 */
public interface CellProperties {
}
