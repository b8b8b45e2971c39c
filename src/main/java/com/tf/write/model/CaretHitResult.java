/*
 * Adds three things to a hit result: a caret position, an element that can replace the one the hit
 * was made with, and a dirty flag that markDirty sets and nothing here clears.
 */
package com.tf.write.model;

public class CaretHitResult extends HitResult {

    private Element element = null;
    private int position = 0;
    private boolean dirty = false;
    
    public CaretHitResult(Element el, ErrorValue ev) {
        super(el, ev);
    }
    
    public int getPosition() {
		return position;
	}
    
    public Element getElement() {
        // until setElement, the element the hit was made with
        return element != null ? element : super.getElement();
    }
    
    public void setPosition(int position) {
		this.position = position;
	}
    
    public void setElement(Element el) {
        this.element = el;
    }
    
    public void markDirty() {
        dirty = true;
    }
    
    public boolean isDirty() {
        return dirty;
    }
    
}
