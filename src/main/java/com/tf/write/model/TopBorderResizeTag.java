package com.tf.write.model;

/** A border resize tag used by the table breaker.
 */ 
class TopBorderResizeTag extends TableRightResize {
     @Override
     public String toString() {
         return "TBLRSZ_TOP";
     }
     
     /**
      * The one instance is HitInfo.BOTTOM_HIT.
      */
     TopBorderResizeTag() {
         super(null);
     }
}
