package com.tf.write.model;

/**
 * Marker for a table row in the content.
 */
class TableRowMarker extends TableMarker {

    /**
     * The instances are HitInfo.ROW_HIT and HitInfo.ROW_MARGIN_HIT.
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
