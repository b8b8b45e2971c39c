/*
 * In the body, treats the element as a note. Start applies character style 17, adds one character
 * of content, and starts the block with a fresh FOOTNOTE-tagged set in place of the element's own,
 * marking suppress-ref when wSuppressRef is "on" in any case. It then sets the in-note flag and
 * pushes character and paragraph styles, which end pops after ending the block.
 */
package com.tf.write.model;

class SectionStartHandler extends BlockTagHandler {
    final XMLReader reader5;
    SectionStartHandler(XMLReader outerclass) { 
    	super(outerclass);
    	this.reader5 = outerclass;
    }

    @Override
    public void start(XML.Tag tag, AttributeSet aAtts) {
        if(XMLReader.isInBody(reader5)) {
            ModelUtil.applyCharStyle(reader5._charAttr, 17);
            reader5.addContent(XMLDocument.CONTENT_CHARS, 0, 1, false);
            AttributeSetWrapper attrs = new AttributeSetWrapper();
            attrs.put(ModelUtil.TAG_KEY, XML.Tag.FOOTNOTE);
            AttributeSet2 attr = (AttributeSet2) aAtts.get(ModelUtil.ELEMENT_ATTRS_KEY);
            String val = (String)attr.get(AttributeName.wSuppressRef);
            if(val != null && val.equalsIgnoreCase("on"))
            	ModelUtil.setSuppressRef(attrs, true);
            super.start(tag, attrs);
            XMLReader.setInNote(reader5, true);
            reader5.pushCharacterStyle();
            reader5.pushParagraphStyle();
        }
    }
    
    @Override
    public void end(XML.Tag tag) {
        // The same isInBody test guards both methods, so pushes and pops pair up only if the body
        // state is the same at start and end.
        if(XMLReader.isInBody(reader5)) {
            super.end(tag);
            XMLReader.setInNote(reader5, false);
            reader5.popCharacterStyle();
            reader5.popParagraphStyle();
        }
    }
}
