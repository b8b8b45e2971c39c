package com.tf.write.model;

/** 
 * Fixed-size stack of state values.
 */
public class StateStack {
    public static final int STATE_NONE = 0;
    public static final int STATE_PUSHED = 1;
    public static final int STATE_MARKED = 2;
        
    /** state stack */
    private int []states = null;
    
    /** top position of the stack */
    private int top = -1;
    
    /** 
     * allocates stack 
     */
    public void allocate() {
        // Capacity is 255. This must be called before push() or markTop(), because both index into
        // the array.
        states = new int[255];
    }

    /** 
     * pushes to stack 
     */
    public void push() {
        // A push onto a full stack is ignored, so a later pop removes an earlier entry.
        if (top + 1 < 255) {
            states[++top] = STATE_PUSHED;
        }
    }
     
    /** 
     * marks current stack position 
     */
    public void markTop() {
        if (top >= 0) {
            states[top] = STATE_MARKED;
        }
    }
     
    /** 
     * pops from stack 
     */
    public void pop() {
        if (top >= 0) {
            top--;
        }
    }
     
    /** 
     * deallocates stack 
     */
    public void release() {
        // top is kept here. peek() returns STATE_NONE while the array is null.
        states = null;
    }
     
    /** 
     * peeks at current stack position 
     * @return state of top position
     */
    public int peek() {
        if (states != null && top >= 0) {
            return states[top];
        } else {
            return STATE_NONE;
        }
    }
}
