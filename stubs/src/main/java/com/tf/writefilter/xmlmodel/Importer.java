/* Replacement of the outside library interface com.tf.writefilter.xmlmodel.Importer: a filter that reads another file format. */
package com.tf.writefilter.xmlmodel;

/**
 * A filter that reads a document of another file format. The importers are made by class name
 * with their no-argument constructor; the program calls nothing on them yet.
 */
public interface Importer {
}
