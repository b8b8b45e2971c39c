/*
 * Tracks nested object elements while reading. Each start builds an attribute set tagged OBJECT
 * with a fresh ObjectInfos table, makes it the reader's current object and pushes it. Each end
 * pops the stack and restores the enclosing object's set and table, or clears both when the stack
 * empties.
 */
package com.tf.write.model;

import java.util.Hashtable;

public class ObjectInfosHandler extends BlockTagHandler {
	final XMLReader reader;
	public ObjectInfosHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void startElement(XML.Tag wIndex, TagAttributes attr) {
		XMLReader.setInObject(reader, true);
		AttributeSetWrapper objectAttr = new AttributeSetWrapper();

		objectAttr.addAttribute(ModelUtil.TAG_KEY, XML.Tag.OBJECT);
		
		XMLReader.setObjectInfos(reader, new Hashtable());
		objectAttr.addAttribute("ObjectInfos", XMLReader.getObjectInfos(reader));
		XMLReader.setObjectAttr(reader, objectAttr);
		XMLReader.getObjectStack(reader).push(objectAttr);
		super.startElement(wIndex, objectAttr);
	}

	@Override
	public void endElement(XML.Tag wIndex) {
		super.endElement(wIndex);
		// The in-object flag is cleared here even when an outer object is still on the stack.
		XMLReader.setInObject(reader, false);
		XMLReader.getObjectStack(reader).pop();
		
		if (XMLReader.getObjectStack(reader).empty() ) {
			XMLReader.setObjectAttr(reader, null);
			XMLReader.setObjectInfos(reader, null);
		} else {
			XMLReader.setObjectAttr(reader, (AttributeSetWrapper) XMLReader.getObjectStack(reader).peek());
			XMLReader.setObjectInfos(reader, (Hashtable) XMLReader.getObjectAttr(reader).getAttribute("ObjectInfos"));
		}

		if (!XMLReader.isInBody(reader) )
			return ;
	}
}
