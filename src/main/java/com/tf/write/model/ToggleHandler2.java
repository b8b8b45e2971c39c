/*
 * Switches a boolean toggle on or off in the reader context's current attributes according to the
 * element's wVal attribute.
 */
package com.tf.write.model;

public class ToggleHandler2 extends TagHandler2
{
    /*--------------------------------------------------------------[Variables]
    */
    final XMLReader reader;
    
    /*------------------------------------------------------------[Constructor]
    Constructor.
	*/
    public ToggleHandler2(XMLReader reader)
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
        // The cast assumes the attributes key holds an AttributeSet2. A missing wVal yields null,
        // which the else branch below handles.
        String val = (String)
            ((AttributeSet2) attrs.getAttribute(ModelUtil.ATTRIBUTES_KEY))
            .getAttribute(AttributeName.wVal);
        
        // A missing value means the toggle is on
        if (val != null)
        {
            // Only the two literal values change the toggle. Any other non-null value falls
            // through both branches and leaves the current attributes untouched.
            if (val == "on")
            {
                ModelUtil.setToggle
                    (reader._context.getCurrentAttributes(), true);
            }
            else if (val == "off")
            {
                ModelUtil.setToggle
                    (reader._context.getCurrentAttributes(), false);
            }
        }
        else
        {
            ModelUtil.setToggle(reader._context.getCurrentAttributes(), true);
        }
    }
}
