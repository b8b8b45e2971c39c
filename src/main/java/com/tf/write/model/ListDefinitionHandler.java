package com.tf.write.model;

/**
 * w:listDef, w:list and w:lvlOverride: a list definition ("\LISTDEF\n" of the style sheet), a
 * list ("\LIST\n", which takes a definition through its w:ilst) and an override of one level of a
 * list. Their children fill them in; at the end the definition or list gets its levels.
 */
public class ListDefinitionHandler extends TagHandler2 {

    public ListDefinitionHandler(XMLReader reader) {
        super(reader);
    }

    @Override
    public void startTag(XML.Tag tag, AttributeSet attributes) {
        reader.beginListElement(tag, (AttributeSet2) attributes.getAttribute(ModelUtil.XML_ATTRIBUTES));
    }

    @Override
    public void endTag(XML.Tag tag) {
        reader.endListElement(tag);
    }
}
