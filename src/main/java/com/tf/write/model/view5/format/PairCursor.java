/*
 * Turns a flat array of even length into start/end pairs and steps through them with an index; for
 * example {3, 7, 10, 12} yields (3, 7) then (10, 12). advance returns false once the index passes
 * the last pair, after which getStart and getEnd throw from ArrayList.get until reset is called.
 */
package com.tf.write.model.view5.format;

import com.tf.write.debug.Debug;

import java.util.ArrayList;

class PairCursor {
    private ArrayList pairs = null;
    private int cursor = 0;
    
    public PairCursor(int[] pairs){
        if(Debug.enabled)
            Debug.check(pairs != null && pairs.length % 2 == 0);
        this.pairs = new ArrayList(pairs.length / 2);
        
        for(int i = 0; i < pairs.length / 2; i++){
            this.pairs.add(new IntPair(pairs[2 * i], pairs[2 * i + 1]));
        }
    }
    
    public void 
    reset(){
        cursor = 0;
    }
    
    public int getStart(){
        return ((IntPair)pairs.get(cursor)).start;
    }
    
    public int getEnd(){
        return ((IntPair)pairs.get(cursor)).end;
    }
    
    public boolean
    advance(){
        cursor++;
        return cursor < pairs.size();
    }
    
    public boolean
    isDone(){
        return cursor >= pairs.size();
    }
}
