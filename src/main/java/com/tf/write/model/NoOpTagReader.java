package com.tf.write.model;

/**
 * Same as NoOpTagHandler: startTag skips even the base class handling, so the tag has no effect.
 */
public class NoOpTagReader extends TagHandler2 {
    final XMLReader reader;
    /**
     * Constructs the TagHandler object for WriteFilter
     * 
     * @param xmlReader
     */
    public NoOpTagReader(final XMLReader xmlReader) {
        super(xmlReader);
        reader = xmlReader;
    }
    
    /**
     * starting the tagHandler. does nothing
     */
    @Override
    public void startTag(final XML.Tag tag, final AttributeSet atts) {
        // do just nothing
    }
}
