/*
 * A BaseElement that keeps its XMLDocument and takes its tag name from the ModelUtil.TAG_NAME
 * attribute, as text via toString. It falls back to the inherited name when that attribute is
 * absent.
 */
package com.tf.write.model;

public class AttributeElement extends BaseElement {

    final XMLDocument document;
    
    public AttributeElement(XMLDocument document, Element parent, AttributeSet2 attrSet, int startOffset, int endOffset) {
        super(document, parent, attrSet, startOffset, endOffset);
        this.document = document;
    }
 
    @Override
    public String getTagName() {
        Object ret = getAttribute(ModelUtil.TAG_NAME);
        return ret != null ? ret.toString() : super.getTagName();
    }
    
}
