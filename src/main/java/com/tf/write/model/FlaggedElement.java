/*
 * A DocumentElement with a boolean flag that stays false until setFlag is called, plus its own
 * reference to the document given to the constructor.
 */
package com.tf.write.model;

/**
 * An element that carries a boolean flag.
 */
public final class FlaggedElement extends DocumentElement {


	private static final long serialVersionUID = 4890585538369255298L;

	public FlaggedElement(final XMLDocument xmlDOC, final Element element, final AttributeSet2 attr) {
		super(xmlDOC, element, attr);
		this.xmlDOC = xmlDOC;
	}

	private boolean flag = false;
	final XMLDocument xmlDOC;

	public boolean getFlag(){
	    return flag;
	}

	public void setFlag(boolean f){
	    flag = f;
	}
}
