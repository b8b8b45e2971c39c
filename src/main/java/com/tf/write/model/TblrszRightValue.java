package com.tf.write.model;

/**
 * Table marker labelled TBLRSZ_RIGHT; the one instance is HitInfo.TABLE_HIT.
 */
class TblrszRightValue
    extends TableMarker
{
    TblrszRightValue() {
    }
    
    @Override
    public String toString() {
        return "TBLRSZ_RIGHT";
    }
}
