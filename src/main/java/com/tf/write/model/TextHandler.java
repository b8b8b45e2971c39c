/*
 * Hands the element's wVal attribute to the reader's element builder as text. The base handler
 * processes the tag first.
 */
package com.tf.write.model;

public class TextHandler extends TagHandler2
{
    /*--------------------------------------------------------------[Variables]
    */
    final XMLReader reader;
    
    /*------------------------------------------------------------[Constructor]
    Constructor.
	*/
    public TextHandler(XMLReader reader)
    {
	super(reader);
	this.reader = reader;
    }
    
    /*-------------------------------------------------------------[Tag Handler]
    handle
	*/
    @Override
    public void handle(XML.Tag tag, AttributeSet attrs)
    {
        // Base handling runs before the append, so whatever it sets up for this tag is already in
        // place when the text is added.
        super.handle(tag, attrs);
        
        String text
            =(String)((AttributeSet2) attrs.getAttribute(ModelUtil.ATTRIBUTES_KEY))
            .getAttribute(AttributeName.wVal);
        
        // The text may be null when the element has no wVal, and it is passed through unchanged.
        reader._elementBuilder.appendText(tag, text);
    }
}
