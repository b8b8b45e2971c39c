/*
 * Writes the toggle through ModelUtil.setToggle into the current run's toggle attributes, after
 * the superclass start has run.
 */
package com.tf.write.model;

/**
 * w:val 값이 off 이면 끄고, 그렇지 않으면 켠다.
 */
public class SetToggleHandler extends TagHandler2 {

	final XMLReader reader;

	public SetToggleHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}
	
	@Override
	public void start(XML.Tag tag, AttributeSet attributeSet){
		super.start(tag, attributeSet);
		
        String s = (String) ((AttributeSet2) attributeSet.getAttribute(ModelUtil.XML_ATTRIBUTES))
        		.getAttribute(AttributeName.wVal);
        // The comparison is case-sensitive, so "Off" or "OFF" turns the toggle on, as does a
        // missing w:val.
        if(s != null && s.equals("off") ){
			
        	ModelUtil.setToggle(reader.getRunProperty().getToggleAttributes(), false);
        }
        else{
        	ModelUtil.setToggle(reader.getRunProperty().getToggleAttributes(), true);        	
        }
        
    }

}
