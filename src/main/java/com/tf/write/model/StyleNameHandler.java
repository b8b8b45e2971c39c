/*
 * While a style is being read, takes the tag's wVal attribute and stores it under XML.Tag.NAME in
 * the context's current style. Elsewhere only the base handling runs.
 */
package com.tf.write.model;

class StyleNameHandler extends TagHandler2 {

    StyleNameHandler(XMLReader reader) {
        super(reader);
    }

    @Override
    public void beginTag(XML.Tag tag, AttributeSet atts) {
        super.beginTag(tag, atts);

        if (reader._inStyle) {
            AttributeSet2 attrwval = (AttributeSet2) atts.getAttribute(ModelUtil.XML_ATTRIBUTES);
            String name = (String) attrwval.getAttribute(AttributeName.wVal);
            reader._context.getCurrentStyle().put(XML.Tag.NAME, name);
        }
    }
}
