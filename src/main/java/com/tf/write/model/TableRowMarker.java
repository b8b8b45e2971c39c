package com.tf.write.model;

/**
 * Marker for a table row in the content.
 */
class TableRowMarker extends TableMarker {

    /**
     * The constructor is private, so no instance can be made outside this class.
     */
    private TableRowMarker() {
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "TBLROW";
    }
}
