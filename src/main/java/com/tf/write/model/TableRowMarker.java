package com.tf.write.model;

/**
 * Marker for a table row in the content.
 */
class TableRowMarker extends TableMarker {

    /**
     * The one instance is HitInfo.ROW_HIT.
     */
    TableRowMarker() {
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "TBLROW";
    }
}
