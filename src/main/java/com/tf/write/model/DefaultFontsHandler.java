/*
 * Builds the default font style from the tag's four font attributes: ascii, fareast, hAnsi and cs.
 * It adds a style named \DefaultFonts\default to the reader's context, passing the context's
 * default style, and copies each font name the tag supplies onto it. It then hands that style to
 * XMLReader.setDefaultFont. In debug mode it prints the four values first.
 */
package com.tf.write.model;

/**
 *    Default fonts handler
 */
class DefaultFontsHandler extends TagHandler2 {

    final XMLReader reader;
    
    DefaultFontsHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void beginTag(XML.Tag t, AttributeSet attr){
        super.beginTag(t, attr);

        AttributeSet2 fontattr = (AttributeSet2) attr.getAttribute(ModelUtil.XML_ATTRIBUTES);

        String fontName1 = (String) fontattr.getAttribute(AttributeName.wAscii);
        String fontName2 = (String) fontattr.getAttribute(AttributeName.wFareast);
        String fontName3 = (String) fontattr.getAttribute(AttributeName.wHAnsi);
        String fontName4 = (String) fontattr.getAttribute(AttributeName.wCs);

        if(XMLReader.isDebug(reader))System.out.println("w-defaultfonts ------------->: " + fontName1 + " : " + fontName2 + " : " + fontName3 + " : " + fontName4);

        Properties dufaultFont = reader._context.addStyle(
    		    "\\DefaultFonts\\default",
    			reader._context.getDefaultStyle());
        // A missing attribute is skipped, so that font kind is left as addStyle returned it.
        if(fontName1 != null){
            dufaultFont.addAttribute(ModelUtil.FONT_ASCII, fontName1);
        }

        if(fontName2 != null){
            dufaultFont.addAttribute(ModelUtil.FONT_FAREAST, fontName2);
        }

        if(fontName3 != null){
            dufaultFont.addAttribute(ModelUtil.FONT_HANSI, fontName3);
        }

        if(fontName4 != null){
            dufaultFont.addAttribute(ModelUtil.FONT_CS, fontName4);
        }

        XMLReader.setDefaultFont(reader, dufaultFont);
    }

    /**
     * The closing tag does no work here, not even the base handler's endTag.
     */
    @Override
    public void endTag(XML.Tag t){}

}
