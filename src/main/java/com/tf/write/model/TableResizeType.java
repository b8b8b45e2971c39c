package com.tf.write.model;

/**
 * A hit on a table edge that resizes it.
 */
class TableResizeType extends TableMarker {

    TableResizeType(PrivateCtorToken token) {
    }
}
