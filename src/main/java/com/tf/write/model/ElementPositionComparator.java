/*
 * Elements are compared on getStart alone, so two elements with the same start but different ends
 * compare equal, and a sorted set using this comparator keeps only one of them.
 */
package com.tf.write.model;

import java.util.Comparator;

/** ElementPositionComparator orders elements by their start offset.
 */
class ElementPositionComparator implements Comparator {
	
	final XMLDocument document;
    private ElementPositionComparator(XMLDocument pDoc) { this.document = pDoc; }
    
    public int compare(Object o1, Object o2) {
        if ((o1 instanceof Element)&&(o2 instanceof Element)) {
            Element e1 = (Element)o1;
            Element e2 = (Element)o2;
            if (e1.getStart() == e2.getStart()) {
                return 0;
            } else if (e1.getStart() > e2.getStart()) {
                return 1;
            } else {
                return -1;
            }
        } 
        // Any pair with a non-Element on either side throws ClassCastException.
        throw new ClassCastException();
    }
}
