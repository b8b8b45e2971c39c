/*
 * For each element, reads an id and a shape id from the wrapped attributes and builds a ListItem
 * from them with the fixed value 0x7. The item is recorded in the reader's list-entry collection,
 * keyed by the parsed shape id rather than by the list id.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

class ListEntryHandler extends TagHandler2 {
    final XMLReader reader;

    ListEntryHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void handleElement(Tag tag, AttributeSet attr) {
        super.handleElement(tag, attr);

        AttributeSet2 attrs = (AttributeSet2) attr.getAttribute(ModelUtil.ATTRIBUTE_SET_KEY);
        String listId = (String) attrs.getAttribute(AttributeName.wId);
        long shistId = XMLReader.parseShapeId(reader, (String) attrs.getAttribute(AttributeName.wShapeId));

        ListItem listItem = new ListItem(listId, shistId, 0x7);
        Long key = new Long(shistId);
        XMLReader.listEntries(reader).put(key, listItem);
    }

    @Override
    public void endElement(Tag tag) {
        super.endElement(tag);
    }
}
