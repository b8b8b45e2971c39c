package com.tf.write.model;

import java.io.Serializable;

/**
 * A buffer with a gap into which data can be put efficiently. The concrete
 * array type is provided by subclasses.
 */
abstract class GapBuffer implements Serializable { 

	/**
	 * The array that holds the data and the gap.
	 */
	private Object buffer;
	/**
	 * The first location of the gap in the buffer.
	 */
	private int gapStart;
	/**
	 * The location of the end of the gap in the buffer.
	 */
	private int gapEnd;

	/**
     * Creates a new gap buffer array with default size.
     */
    public GapBuffer() {
        // The default capacity is 10 elements.
        this(10);
    }

    /**
     * Creates a buffer array with the specified <code>capacity</code>.
     *
     * @param capacity  the capacity of the <code>GapBuffer</code>
     */
    public GapBuffer(int capacity) {
        buffer = allocate(capacity);
        // The whole array starts out as gap.
        gapStart = 0;
        gapEnd = capacity;
    }
    
    /**
     * Create a new array of proper buffer type
     * @param capacity the capacity of the <code>GapBuffer</code>
     * @return the new array
     */
    protected abstract Object allocate(int capacity);
    
    /**
     * @return the current capacity of the <code>GapBuffer</code> 
     */
    protected abstract int capacity();
    
    /**
     * @return the backing array
     */
    protected final Object getArray() {
        return buffer;
    }
        
    protected final int getGapStart() {
        return gapStart;
    }
    
    protected final int getGapEnd() {
        return gapEnd;
    }
    
    /**
     * Replaces a range of elements with elements of the source array.
     * 
     * @param offset the start of the range to replace
     * @param length the length of the range to replace
     * @param sourceBuffer the array holding the new elements
     * @param updatedLength the number of new elements
     */
    protected void replaceRange( int offset, int length, Object sourceBuffer, int updatedLength) {
    	int src0 = 0;
    	
    	// Each branch leaves the gap starting at offset plus the retained length, so the final
    	// copy writes one contiguous region. For example, replacing 2 elements with 5 reserves 3
    	// after them, copies source[2..5] there, then overwrites the first 2.
    	if(updatedLength==0) {	// if nothing should be added, just remove
    		moveGapRange(offset, length);
    		return;
    	} else {				// elements to add
    		if(length > updatedLength) {	// remove the surplus elements
    			moveGapRange(offset + updatedLength, length - updatedLength);
    		} else {
    			int space = updatedLength - length;		// number of elements to insert
    			moveGapTo(offset + length);
    			int idx = reserveGap(offset + length, space);
    			System.arraycopy(sourceBuffer, length, buffer, idx, space);
    			updatedLength = length;	// this much can be covered by overwriting
    		}
    	}
    	
    	System.arraycopy(sourceBuffer, src0, buffer, offset, updatedLength);
    	
    	
    }
    
    /**
     * Removes a range by widening the gap.
     */
    void moveGapRange(int offset, int length) {
    	if(length==0) {	// nothing to move at all
    		return;
    	}
    	int end = offset+length;
    	// Deleting absorbs the range into the gap. For example, gap 4..8 with offset 1 and length
    	// 2 moves the gap to 3..7, then starts it at 1, giving 1..7 of length 6.
    	int cutLength = gapEnd - gapStart + length;	// the current gap length plus the removed length
    	
    	if(end <= gapStart) {			// deleting the part before the gap
    		if(gapStart != end) {
    			moveGapTo(end);
    		}
    		setGapStart(gapStart - length);
			
		} else if(offset >= gapStart) {	// deleting the part after the gap
			if(gapStart !=offset) {
				moveGapTo(offset);
            }
            setGapEnd(gapStart + cutLength);
			
        } else {						// the gap is inside the section to remove
        	setGapStart(offset);
        	setGapEnd(gapStart + cutLength);
        }
    }
    
    /**
     * Reserves room for the given number of elements at the given position
     * and returns the index to write them to.
     */
    int reserveGap(int space, int length) {		
    	// space is the position and length the count. With a count of 0, only the position is
    	// translated to an array index, adding the gap size past gapStart.
    	int length2 = gapEnd-gapStart;
    	
    	if(length==0) {
    		if(space > gapStart) {
    			space += (length2);
    		}
    		return space;
    	}
    	moveGapTo(space);
    	// A request as large as the gap triggers growth, so at least one gap slot remains.
    	if(length >= length2) {		// resize
    		// The argument is the elements in use plus those requested.
    		growGap(capacity() - length2 + length);
    		length2 = gapEnd - gapStart;
		} 
        gapStart += length;
    	return space;
    }
	
	 /**
     * Resizes the allocated space to hold the given number of total elements,
     * keeping the existing data.
     * @param nents The desired number of elements to hold
     */
    void resize(int nents) {
        Object ar2 = allocate(nents);
        // Copies the raw array prefix, gap included; growGap then moves the tail.
        System.arraycopy(buffer, 0, ar2, 0, Math.min(nents, capacity()));
        buffer = ar2;
	}  
	
		
	/**
     * Reallocates the buffer to (n + 1) * 2 elements and shifts the data
     * after the gap to the end of the new buffer.
     * @param n The number of elements to hold
     */
    protected void growGap(int n) {
        int oldRequestedLength = capacity();
        int oldGapEnd = gapEnd;
        int oldUpperLength = oldRequestedLength - oldGapEnd;
        // For example, n of 10 allocates 22; the tail moves to the end, and gapStart is unchanged.
        int newRequestedLength = (n + 1) * 2;
        int newGapEnd = newRequestedLength - oldUpperLength;
        resize(newRequestedLength);
        gapEnd = newGapEnd; 
        
        // now move the upper end of the buffer to the higher end.
        if (oldUpperLength != 0) {
            // The source and target overlap in the same array, which System.arraycopy handles as
            // if through a temporary copy.
            System.arraycopy(buffer, oldGapEnd, buffer, newGapEnd, oldUpperLength);
        }
    }
    
    /**
     * Moves the gap start to a new location without changing the size
     * of the gap.  If the gap start is increased, the data in the 
     * gap is copied to prior gap start, and visa-versa.  The end of
     * the gap is shifted by the amount the start is changed.
     * @param newGapStart The new location to move the gap start to.
     */
    protected void moveGapTo(int newGapStart) {
        // check whether a move is required
    	if(newGapStart == this.gapStart) {
    		return;
    	}

    	int oldGapStart = this.gapStart;
        int delta = newGapStart - oldGapStart;
        int oldGapEnd = this.gapEnd;
        int newGapEnd = oldGapEnd + delta;
        this.gapStart = newGapStart;
        this.gapEnd = newGapEnd;
        
        // Moving right copies the data after the gap down into the old gap start. For example, gap
        // 2..5 moved to 4 copies [5..7) to [2..4) and leaves gap 4..7.
        if(delta>0) {
            System.arraycopy(buffer, oldGapEnd, buffer, oldGapStart, delta);
        } else if(delta<0) {
            System.arraycopy(buffer, newGapStart, buffer, newGapEnd, -delta);
        }
    }
    
	protected void setGapStart(int gapStart) {
		this.gapStart = gapStart;
	}
	
	protected void setGapEnd(int gapEnd) {
		this.gapEnd = gapEnd;
	}
}
