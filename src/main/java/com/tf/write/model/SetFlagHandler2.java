/*
 * Sets the flag in the current run's toggle attributes from the tag's w:val: only the exact,
 * case-sensitive value "off" clears it, while any other value or a missing w:val sets it.
 */
package com.tf.write.model;

public class SetFlagHandler2 extends TagHandler2 {

	final XMLReader reader;

	public SetFlagHandler2(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}
	
	@Override
	public void start(XML.Tag tag, AttributeSet attributeSet){
		super.start(tag, attributeSet);
		
        String s = (String) ((AttributeSet2) attributeSet.getAttribute(ModelUtil.XML_ATTRIBUTES))
        		.getAttribute(AttributeName.wVal);
        if(s != null && s.equals("off") ){
			
        	ModelUtil.setFlag(reader.getRunProperty().getToggleAttributes(), false);
        }
        else{
        	ModelUtil.setFlag(reader.getRunProperty().getToggleAttributes(), true);        	
        }
        
    }
}
