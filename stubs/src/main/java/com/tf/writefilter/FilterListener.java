/* Replacement of the outside library interface com.tf.writefilter.FilterListener: listens to an import or export filter. */
package com.tf.writefilter;

/**
 * Listener that a document holder keeps for the filter reading or writing its document. The
 * program calls nothing on it yet.
 */
public interface FilterListener {
}
