package com.tf.write.model;

import java.util.Enumeration;
import java.util.Vector;

/** Key/value pairs kept in two parallel vectors. 
 *
 */
class ParallelVectorMap {
    /** Keys in a key/value pair. */
    private Vector keys;
    
    /** Values in a key/value pair. */
    private Vector values;
    
    /** Owning style sheet. */
    final StyleSheet owner;
    
    ParallelVectorMap(StyleSheet owner) {
        this.owner = owner;
        // Both vectors must stay the same length. Index i in keys pairs with index i in values.
        keys = new Vector();
        values = new Vector();
    }
    
    /** Replaces the contents with the key/value pairs of the given attribute set. */
    public void loadFrom(AttributeSet2 a) {
        // Entries are read as alternating key and value. For example, {k1, v1, k2, v2} gives two
        // pairs.
        if (a instanceof ArrayAttributeSet) {
            // we can directly get the list
            loadArray(((ArrayAttributeSet)a).entries);
        } else {
            keys.removeAllElements();
            values.removeAllElements();
            Enumeration e = a.getAttributeNames();
            Object k;
            while (e.hasMoreElements()) {
                k = e.nextElement();
                add(k, a.getAttribute(k));
            }
        }
    }
    
    private void loadArray(Object[] list) {
        keys.removeAllElements();
        values.removeAllElements();
        int len = list.length;
        // Entries must have even length. With an odd length, list[i+1] throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < len; i+=2) {
            keys.addElement(list[i]);
            values.addElement(list[i+1]);
        } 
    }
    
    /** Merges the contents of the vectors to an array of alternating keys and values.
     * @see #loadFrom
     */
    public Object[] toArray() {
        int ksize = keys.size();
        // For example, three pairs give six slots, with keys at 0, 2 and 4 and values at 1, 3 and
        // 5.
        Object[] all = new Object[2*ksize];
        for (int i = 0; i < ksize; i++) {
            all[2*i] = keys.elementAt(i);
            all[2*i+1] = values.elementAt(i);
        }
        return all;
    }
    
    /** Returns number of key/value pairs. */
    int size() {
        return keys.size();
    }
    
    /** Appends a key/value pair to the set. 
     * @param key       Key to add (such as <code>font-face</code>).
     * @param value     Value to add (such as Arial).
     */
    public void add(Object key, Object value) {
        // Duplicate keys are kept, because add never replaces an existing pair.
        keys.addElement(key);
        values.addElement(value);
    }
    
    
    public void addAll(AttributeSet2 a) {
        if (a instanceof ArrayAttributeSet) {
            Object[] all = ((ArrayAttributeSet)a).entries;
            int len = all.length;
            for (int i = 0; i < len; i+=2) {
                add(all[i], all[i+1]);
            }
        } else {
            Enumeration keys = a.getAttributeNames();
            Object k;
            while (keys.hasMoreElements()) {
                k = keys.nextElement();
                add(k, a.getAttribute(k));
            }
        }
    }
    
    /** Removes the first pair with the given key.
     * @param key       Key to remove.
     */
    public void remove(Object key) {
        // Only the first match is removed, and later duplicates stay. Stored keys must be non-null
        // because equals is called on them.
        int ksize = keys.size();
        
        for (int i = 0; i < ksize; i++) {
            if (keys.elementAt(i).equals(key)) {
                keys.removeElementAt(i);
                values.removeElementAt(i);
                // Returning right after the removal also keeps the loop from running past the
                // shrunken size.
                return;
            }
        }
    }

    /** Removes all elements from the vector that are in the enumeration. */
    public void removeAll(Enumeration e) {
        Object k;
        while (e.hasMoreElements()) {
            k = e.nextElement();
            // Each key removes only one pair, so removing duplicates needs the key repeated.
            remove(k);
        }
    }
    
    /** Removes key/value pairs contained in the given AttributeSet. */
    public void removeEntriesOf(AttributeSet2 a) {
        Enumeration e = a.getAttributeNames();
        Object k;
        while (e.hasMoreElements()) {
            k = e.nextElement();
            removeEntry(k, a.getAttribute(k));
        }
    }
    
    /** Removes the first pair with the given key if its value matches too. */
    private void removeEntry(Object k, Object v) {
        int ksize = keys.size();
        for (int i = 0; i < ksize; i++) {
            // Only the first pair with the key is examined. If its value differs, the method stops
            // without checking later duplicates.
            if (keys.elementAt(i).equals(k)) {
                // found it
                if (values.elementAt(i).equals(v)) {
                    // remove it
                    keys.removeElementAt(i);
                    values.removeElementAt(i);
                }
                return;
            }
        }
    }
}
