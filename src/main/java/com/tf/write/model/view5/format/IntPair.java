/*
 * A start and end integer pair that PairCursor steps through.
 */
package com.tf.write.model.view5.format;

class IntPair {
    int start;
    int end;
    
    public IntPair(int start, int end){
        this.start = start;
        this.end = end;
    }
    
}
