/*
 * Passes start tags to the inherited TagHandler2 handling and adds no processing of its own.
 */
package com.tf.write.model;

class PassThroughHandler extends TagHandler2 {
    PassThroughHandler(XMLReader reader) {
        super(reader);
    }

    @Override
    public void startTag(XML.Tag xmlTag, AttributeSet attrs) {
        super.startTag(xmlTag, attrs);

        if (this.reader.isInStyleScope()) {
            
        }
    }
}
