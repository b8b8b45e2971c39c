/*
 * Builds a FontInfo for each font tag from its name, id and charset attributes and stores it in
 * the reader's font list. The reader converts the id into the numeric key and maps the charset
 * text to an index.
 */
package com.tf.write.model;

class FontTableHandler extends TagHandler2 {

    final XMLReader reader;

    FontTableHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    /**
     * Registers the font described by the tag's attributes in the reader's font list.
     */
    @Override
    public void handleStartTag(XML.Tag tag, AttributeSet attr) {
        super.handleStartTag(tag, attr);
        AttributeSet2 attrs = (AttributeSet2) attr.getAttribute(ModelUtil.TAG_ATTRIBUTES);
        String name = (String) attrs.getAttribute(AttributeName.FONT_NAME);
        // The reader turns the textual font id into the numeric key that the font list is indexed
        // by.
        long key   = reader.__getFontKey((String) attrs.getAttribute(AttributeName.FONT_ID));
        String charsetStr = (String) attrs.getAttribute(AttributeName.CHARSET);
        // When the tag has no CHARSET attribute, the charset stays 0.
        int charset = 0;
        if( charsetStr != null){
            charset = reader.__getEnum(charsetStr,  FontInfo.CHARSETS);
        }
        FontInfo fi = new FontInfo( name, key, charset );
        // The entry is stored under the boxed font key, the same value held inside the FontInfo.
        reader.fontList.put(new Long( key ), fi );
    }

    @Override
    public void handleEndTag(XML.Tag t) {
        super.handleEndTag(t);
    }
}
