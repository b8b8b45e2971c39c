/*
 * Only while the reader's name list is open, appends the element's two optional attribute strings
 * to that list, width first and then space. Either one is skipped when it is absent.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

/**
 * 스타일 이름 등을 담아둠
 */
public class NameListHandler extends TagHandler2 {
    final XMLReader reader;

    public NameListHandler(final XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void handleElement(Tag tag, AttributeSet attrs) {
        super.handleElement(tag, attrs);
        // Outside an open name list, the element goes only to the superclass and nothing is
        // collected.
        if (XMLReader.isNameListOpen(reader)) {
            AttributeSet2 anAttr = (AttributeSet2) attrs.getAttribute(ModelUtil.ATTRIBUTE_SET_KEY);
            String wWidth = (String) anAttr.getAttribute(AttributeName.wWidth);
            String wSpace = (String) anAttr.getAttribute(AttributeName.wSpace);

            if (wWidth != null) {
                XMLReader.nameList(reader).addElement(wWidth);
            }

            if (wSpace != null) {
                XMLReader.nameList(reader).addElement(wSpace);
            }
        }
    }
}
