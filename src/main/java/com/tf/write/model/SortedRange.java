package com.tf.write.model;

/**
 * This class wraps the range object so that ranges can be ordered
 */

class SortedRange implements Range {
    
    final ContentBlock owner;
    
    ContentBlock range;
    
    /**
     * index to preserve the request order
     */
    int index;
    
    SortedRange(ContentBlock owner, ContentBlock range, int index) {
        this.owner = owner;
        this.range = range;
        this.index = index;
    }

    /**
     * return start pos
     */
    public int start() {
        return Math.min(range.from, range.to);
    }
    
    /**
     * return end pos
     */
    public int end() {
        return Math.max(range.from, range.to);
    }    
    
    /**
     * This method is defined to implement Range interface.
     */
    public int depth() {
        return this.index;
    }
    
    public int compareTo(Object o) {
        return compareRange((Range) o);
    } 
    
    /**
     * Compare to another range
     * @param _r range object
     * @return -1 if it is placed before other range, 1 if it is placed after other range
     *          , 0 if the two range is equal
     */
    public int compareRange(Range _r) {
    	if (start() < _r.start()) {
    		return -1;
    	} else if (start() > _r.start()) {
    		return 1;
    	}
    	
    	// here, start() == _r.start()
    		
    	if (end() < _r.end()) {
    		return -1;
    	} else if (end() == _r.end()) {
    		return 0;
    	} else {
    		// here end() > _r.end()
    		return 1;
    	}
    }
    
    @Override
    public String toString() {
    	return "<" + start() + "," + end() + "," + depth() + ">";
    }
}
