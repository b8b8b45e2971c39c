package com.tf.write.model;

/** A border resize tag used by the table breaker.
 */ 
class TopBorderResizeTag extends TblrszRightValue {
     @Override
     public String toString() {
         return "TBLRSZ_TOP";
     }
     
     /**
      * Private, so instances can only be created inside this class.
      */
     private TopBorderResizeTag() {
         super(null);
     }
}
