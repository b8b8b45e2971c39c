/*
 * Walks the key enumerations of the sets a CompositeAttributeSet returns, one after another, as
 * one Enumeration. The constructor calls advance to reach the first set with keys, and nextElement
 * advances as soon as the current set runs dry, so hasMoreElements only has to ask the current
 * set.
 */
package com.tf.write.model;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class AttributeNameEnumeration implements Enumeration {
	final CompositeAttributeSet owner;
    private int index;
    private Enumeration current;
    AttributeNameEnumeration(CompositeAttributeSet owner) {
		this.owner = owner;
		advance();
	}

    public boolean hasMoreElements() {
        if (current == null ) return false;
        return current.hasMoreElements();
    }

    public Object nextElement() {
        if (current == null) throw new NoSuchElementException("No more names");
        Object rName = current.nextElement();
        //
        // If we have left the current set, walk to the next as long as there are more
        // sets available.
        if (!current.hasMoreElements()) {
            advance();
        }
        return rName;
    }

    void advance() {
        // index persists between calls while the array is fetched anew each time; sets with no
        // keys are skipped, and a null current ends the enumeration.
        AttributeSet2[] paras = owner.getAttributeSets();
        current = null;
        while ((current == null) && (index < paras.length)) {
            current = paras[index++].keys();
            if (!current.hasMoreElements()) {
                current = null;
            }
            
        }
    }
}
