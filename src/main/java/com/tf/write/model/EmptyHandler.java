/*
 * Handles an element by deliberately doing nothing, so the reader can accept this tag without
 * changing any model state or shared reader flags.
 */
package com.tf.write.model;

public class EmptyHandler extends TagHandler2
{
    /*--------------------------------------------------------------[Variables]
    */
    final XMLReader reader;
    
    /*------------------------------------------------------------[Constructor]
    Constructor.
	*/
    public EmptyHandler(XMLReader reader)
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
        // Do nothing
    }
}
