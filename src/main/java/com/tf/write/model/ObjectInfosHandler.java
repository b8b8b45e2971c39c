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
		XMLReader._access$7900(reader, true);
		AttributeSetWrapper objectAttr = new AttributeSetWrapper();

		objectAttr.addAttribute(ModelUtil.TAG_KEY, XML.Tag.OBJECT);
		
		// Each object start gets a fresh info table, and its attribute set is pushed, so nested
		// objects keep separate tables.
		XMLReader._access$8002(reader, new Hashtable());
		objectAttr.addAttribute("ObjectInfos", XMLReader._access$8000(reader));
		XMLReader._access$8102(reader, objectAttr);
		XMLReader._access$8200(reader).push(objectAttr);
		super.startElement(wIndex, objectAttr);
	}

	@Override
	public void endElement(XML.Tag wIndex) {
		super.endElement(wIndex);
		XMLReader._access$7900(reader, false);
		XMLReader._access$8200(reader).pop();
		
		// When the stack empties, the current set and table are cleared. Otherwise the enclosing
		// object's set becomes current again, together with its ObjectInfos table.
		if (XMLReader._access$8200(reader).empty() ) {
			XMLReader._access$8102(reader, null);
			XMLReader._access$8002(reader, null);
		} else {
			XMLReader._access$8102(reader, (AttributeSetWrapper) XMLReader._access$8200(reader).peek());
			XMLReader._access$8002(reader, (Hashtable) XMLReader._access$8100(reader).getAttribute("ObjectInfos"));
		}

		if (!XMLReader._access$3400(reader) )
			return ;
	}
}
