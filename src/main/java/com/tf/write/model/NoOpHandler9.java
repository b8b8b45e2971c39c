/*
 * Tag handler whose startElement does nothing, so start tags routed to it change no reader state.
 */
package com.tf.write.model;

public class NoOpHandler9 extends TagHandler2 {
    final XMLReader reader;

    public NoOpHandler9(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }
    
    @Override
    public void startElement(XML.Tag tag, TagAttributes attributeSet) {
    }

}
