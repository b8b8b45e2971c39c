/*
 * Holds process-wide flags: a static shared flag and two copy flags stored in one singleton. The
 * instance methods lock their own receiver but always read and write the singleton's fields, so
 * calling them on another instance still changes the singleton. reset clears only the two copy
 * flags, not the shared flag.
 */
package com.tf.write;

public class WriteState {
    private static boolean sharedFlag = false;

    private static WriteState instance = new WriteState();

    private boolean oneTableCopy = false;

    private boolean fromWrite = false;

    public static WriteState getInstance() {
        return instance;
    }
    
    public static synchronized void setSharedFlag ( boolean val){
        sharedFlag = val;
    }
    
    public static synchronized boolean isSharedFlag (){
        return sharedFlag;
    }

    public synchronized boolean isFromWrite() {
        return instance.fromWrite;
    }

    public synchronized void setFromWrite(boolean fromWrite) {
        instance.fromWrite = fromWrite;
    }

    public synchronized boolean isOneTableCopy() {
        return instance.oneTableCopy;
    }

    public synchronized void setOneTableCopy(boolean oneTableCopy) {
        instance.oneTableCopy = oneTableCopy;
    }

    public synchronized void reset() {
        instance.oneTableCopy = false;
        instance.fromWrite = false;
    }

    @Override
    public String toString() {
        // Unlike the accessors, this reads the receiver's own fields rather than the singleton's.
        return "From Write : " + fromWrite + ", One Table Copy : "
                + oneTableCopy;
    }
}
