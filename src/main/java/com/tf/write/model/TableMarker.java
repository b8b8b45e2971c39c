package com.tf.write.model;

/**
 * The kinds of hit on a table (its edges, rows and margins), on which the frame resizer shows
 * its handles.
 */
class TableMarker extends ErrorValue {
}
