package com.tf.write.model;

/**
 * Table marker labelled TBLRSZ_RIGHT; the private constructor prevents outside instances.
 */
class TblrszRightValue
    extends TableMarker
{
    private TblrszRightValue() {
    }
    
    @Override
    public String toString() {
        return "TBLRSZ_RIGHT";
    }
}
