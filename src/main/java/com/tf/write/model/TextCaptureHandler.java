package com.tf.write.model;

/**
 * This handler accumulates text inside tags and stores it
 * as a String when the tag ends.
 */
public class TextCaptureHandler extends TagHandler2 {

    final XMLReader reader;
    
    public TextCaptureHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void beginTag(XML.Tag t, AttributeSet attr){
        super.beginTag(t, attr);
    }

    @Override
    public void endTag(XML.Tag t){
        super.endTag(t);
        // The collected text becomes the text content of the current extension. The buffer is then
        // emptied so the next tag starts with no text.
        ModelUtil.setTextContent(XMLReader.getSettings(reader).getExtension(), XMLReader.getTextBuffer(reader).toString());
        XMLReader.getTextBuffer(reader).delete(0, XMLReader.getTextBuffer(reader).length());
    }    

}
