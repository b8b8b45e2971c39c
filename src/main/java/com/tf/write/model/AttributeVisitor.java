/*
 * Abstract visitor bound to a DocumentModel. visitElement forwards an element's attributes to
 * visitAttributes, and the base version of that method does nothing. Instances are built through
 * the second constructor, whose extra argument is ignored.
 */
package com.tf.write.model;

abstract class AttributeVisitor {
	private AttributeVisitor(DocumentModel model) {
		this.target = model;
	}
	
	public void visitNode() {
		
	}

	public void visitAttributes(AttributeSet2 attributes) {
		
	}

	public void visitElement(Element element) {
		visitAttributes(element.getAttributes());
	}
	
	final DocumentModel target;

	AttributeVisitor(DocumentModel xmldocument, z1 marker) {
		this(xmldocument);
	}
}
