/*
 * Copies the font names on a font tag (ascii, far east, high ANSI, complex script and hint) into
 * whichever attribute set the reader is building. When the reader is skipping or inside a list
 * definition, the names go instead into a Properties object kept under XML.Tag.FONTS in the
 * reader's context attributes. Only names present on the tag are added, so absent ones leave
 * earlier values in place.
 */
package com.tf.write.model;

class FontAttrHandler3 extends TagHandler2 {
    final XMLReader reader;

    FontAttrHandler3(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void apply(XML.Tag t, AttributeSet a) {
        super.apply(t, a);

        AttributeSet2 ca = (AttributeSet2) a.getAttribute(ModelUtil.ATTRIBUTES);
        String fonttxs = (String) ca.getAttribute(AttributeName.wAscii);
        String fontfe = (String) ca.getAttribute(AttributeName.wFareast);
        String fonthan = (String) ca.getAttribute(AttributeName.wHAnsi);
        String fontcom = (String) ca.getAttribute(AttributeName.wCs);
        String fonthnt = (String) ca.getAttribute(AttributeName.wHint);

        if (!XMLReader.isSkipping(reader) 
        && !reader.isInW_list()) {
            AttributeSet target = null;

            // Target precedence is a style's run properties, then a run's run properties, then the
            // paragraph mark's run properties inside paragraph properties; any other position
            // leaves target null and the fonts are dropped.
            if (XMLReader.isInStyle(reader) && XMLReader.isInRPr(reader)) {
                target = reader._styleAttr;
            } else if (XMLReader.isInRun(reader)
                    && XMLReader.isInRPr(reader)) {
                target = reader._charAttr;
                // Ruby text and ruby base keep their own run contexts, so fonts inside them go to
                // that context's current attributes rather than the plain character attributes.
                if (reader.isInW_rt()) {
                	target = XMLReader.getRtContext(reader).currentAttributes();
                } else if (reader.isInW_rubyBase()) {
                	target = XMLReader.getRubyBaseContext(reader).currentAttributes();
                } 
            } else if (XMLReader.isInPara(reader)
                    && XMLReader.isInPPr(reader)
                    && XMLReader.isInRPr(reader)) {
                target = reader._paraBreakAttr;
            }
            if (target != null) {
                if (fonttxs != null) {
                    target.addAttribute(ModelUtil.ASCII_FONT_KEY, fonttxs);
                }
                if (fontfe != null)
                    target.addAttribute(ModelUtil.FAREAST_FONT_KEY, fontfe);
                if (fonthan != null)
                    target.addAttribute(ModelUtil.HANSI_FONT_KEY, fonthan);
                if (fontcom != null)
                    target.addAttribute(ModelUtil.CS_FONT_KEY, fontcom);
                if (fonthnt != null)
                    target.addAttribute(ModelUtil.HINT_FONT_KEY, fonthnt);
            }
        } else {
            // store the fonts in the context attributes instead
            Properties p = (Properties) XMLReader.getContextAttributes(reader).getAttribute(XML.Tag.FONTS);
            // The first font tag seen in this context creates the Properties; later ones add to
            // the same object.
            if (p == null) {
                p = reader._context.createProperties("?", (Properties) null);
            }

            if (fonttxs != null)
                p.addAttribute(ModelUtil.ASCII_FONT_KEY, fonttxs);
            if (fontfe != null)
                p.addAttribute(ModelUtil.FAREAST_FONT_KEY, fontfe);
            if (fonthan != null)
                p.addAttribute(ModelUtil.HANSI_FONT_KEY, fonthan);
            if (fontcom != null)
                p.addAttribute(ModelUtil.CS_FONT_KEY, fontcom);
            if (fonthnt != null)
                p.addAttribute(ModelUtil.HINT_FONT_KEY, fonthnt);
            
            // Stored back each time so that a newly created Properties gets attached to the
            // context.
            XMLReader.getContextAttributes(reader).addAttribute(XML.Tag.FONTS, p);
        }
    }
}
