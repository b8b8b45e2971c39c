/*
 * Reads a symbol tag's font and hexadecimal character code, records the font and character as a
 * "symbol" attribute with run type 8 on the character attributes, and adds the character as
 * content.
 */
package com.tf.write.model;

class SymbolHandler extends TagHandler2 {

    final XMLReader reader;

    SymbolHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    /** Adds the symbol character, decoded from its hexadecimal code,
     * to the character attributes and the content.
     */
    @Override
    public void apply(XML.Tag e, AttributeSet attrs) {
        
        AttributeSet2 pattrs = (AttributeSet2) attrs.getAttribute(ModelUtil.ATTRIBUTES);
        String font = (String) pattrs.getAttribute(AttributeName.wFont);
        String code = (String) pattrs.getAttribute(AttributeName.wChar);

        char[] buf = new char[1];
        // The code is prefixed with 0x for Integer.decode; for code "1A3" i is 0x1A3 and the mask
        // keeps only the low byte, 0xA3.
        int i = Integer.decode("0x" + code).intValue();
        buf[0] = (char) (i & 0xff);

        // The attributes are added before addContent, so they are already in place when the
        // content is added.
        reader._charAttr.addAttribute("symbol", new StringCharPair(font, buf[0]));

        reader._charAttr.addAttribute("runtype", new Integer(8));

        reader.addContent(buf, 0, buf.length, false);

    }

    @Override
    public void finish(XML.Tag t) {
    }
}
