/*
 * Looks up the definition named by the element's value attribute, through ListUtil in the reader's
 * context, and applies its properties to the reader's current style target. If none is found, it
 * records the target's key together with that name in the reader's pending list.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class StyleRefHandler extends TagHandler2 {
    final XMLReader reader;

    public StyleRefHandler(final XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void handleElement(Tag tag, AttributeSet attrs) {
        super.handleElement(tag, attrs);
        AttributeSet2 anAttr = (AttributeSet2) attrs.getAttribute(ModelUtil.ATTRIBUTE_SET_KEY);
        String classAttr = (String) anAttr.getAttribute(AttributeName.value);
        
        Properties toc = ListUtil.findListDefByName(reader._context, classAttr);
        if (toc != null) {
            XMLReader.styleTarget(reader).applyProperties(toc);
        } else {
            // Not yet defined: resolve later.
            XMLReader.pendingStyleRefs(reader).add(new NameValuePair(reader,
                XMLReader.styleTarget(reader).getKey(), classAttr));
        }
    }
}
