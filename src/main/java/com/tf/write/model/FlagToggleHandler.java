/*
 * Tag handler that applies a border to the reader from the tag's own attributes. It takes the
 * named or the legacy path depending on the reader's legacy-mode flag, which FlagSetHandler sets
 * when its tag starts and clears when it ends.
 */
package com.tf.write.model;

public class FlagToggleHandler extends TagHandler2 {
    final XMLReader reader;
    /**
     * Constructs the TagHandler object for WriteFilter
     * 
     * @param xmlReader
     */
    public FlagToggleHandler(final XMLReader xmlReader) {
        super(xmlReader);
        reader = xmlReader;
    }
    
    /**
     * starting the tagHandler. 
     */
    @Override
    public void startTag(final XML.Tag tag, final AttributeSet atts) {
        if (!XMLReader.isLegacyMode(reader)) {
            final AttributeSet2 tagAtts = (AttributeSet2) atts.getAttribute(ModelUtil.ATTRIBUTE_KEY);
            // Both paths get the same tag attributes and the same constants 1 and 2; only the
            // routine called differs.
            XMLReader.applyNamedBorder(reader, tagAtts, 1, 2);        
        } else {
            final AttributeSet2 tagAtts = (AttributeSet2) atts.getAttribute(ModelUtil.ATTRIBUTE_KEY);
            XMLReader.applyLegacyBorder(reader, tagAtts, 1, 2);        
        }
    }
}
