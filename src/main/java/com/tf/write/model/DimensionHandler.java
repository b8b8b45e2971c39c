/*
 * Reads two optional attributes from the wrapped attribute set and converts each through the
 * reader with ModelUtil.DEFAULT_UNIT. It stores the first as the settings' left value and the
 * second as the right value.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class DimensionHandler extends TagHandler2 {
    final XMLReader reader;

    public DimensionHandler(final XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void handleElement(Tag tag, AttributeSet attrSet) {
        AttributeSet2 aSetWrapper = (AttributeSet2) attrSet.getAttribute(ModelUtil.ATTRIBUTE_SET_KEY);
        String spelling = (String) aSetWrapper.getAttribute(AttributeName.wSpelling);
        String grammar = (String) aSetWrapper.getAttribute(AttributeName.wGrammar);

        // Each side is set independently, so an absent attribute leaves that value unchanged.
        if (spelling != null) {
            ModelUtil.setLeftValue(XMLReader.getSettings(reader).getProps(),
                XMLReader.convertValue(reader, spelling, ModelUtil.DEFAULT_UNIT));
        }
        if (grammar != null) {
            ModelUtil.setRightValue(XMLReader.getSettings(reader).getProps(),
                XMLReader.convertValue(reader, grammar, ModelUtil.DEFAULT_UNIT));
        }
    }
}
