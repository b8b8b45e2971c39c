/*
 * When an element ends, parses the text gathered in the reader's text buffer as an integer, stores
 * it as the settings' character length, then empties the buffer.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

/**
 * 문자 데이터의 길이(글자수)를 정해줌.
 */
public class CharacterDataHandler extends TagHandler2 {
    final XMLReader reader;

    public CharacterDataHandler(final XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void handleElement(Tag tag, AttributeSet set) {
        super.handleElement(tag, set);
    }

    @Override
    public void endElement(Tag tag) {
        super.endElement(tag);

        // Non-numeric or space-padded text makes parseInt throw NumberFormatException before the
        // buffer is cleared.
        ModelUtil.setCharLength(XMLReader.getSettings(reader).getCharLength(),
                Integer.parseInt(XMLReader.getTextBuffer(reader).toString()));

        XMLReader.getTextBuffer(reader).delete(0, XMLReader.getTextBuffer(reader).length());
    }
}
