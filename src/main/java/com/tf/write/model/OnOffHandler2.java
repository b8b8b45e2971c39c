package com.tf.write.model;

/**
 * Writes an on/off value into the flag attributes of XMLReader.getSettings.
 */
public class OnOffHandler2
  extends TagHandler2
{
  final XMLReader reader;
  
  public OnOffHandler2(XMLReader reader)
  {
    super(reader);
    this.reader = reader;
  }
  
  @Override
  public void startElement(XML.Tag tag, AttributeSet attrs)
  {
    super.startElement(tag, attrs);
    
    String str = null;
    
    AttributeSet2 xmlAttrs = (AttributeSet2)attrs.getAttribute(ModelUtil.XML_ATTRIBUTES);
    str = (String)xmlAttrs.getAttribute(AttributeName.wVal);
    // anything other than "off" switches the flag on
    if ((str != null) && (str.equals("off"))) {
      ModelUtil.setOnOff(XMLReader.getSettings(this.reader).getFlagAttributes(), false);
    } else {
      ModelUtil.setOnOff(XMLReader.getSettings(this.reader).getFlagAttributes(), true);
    }
  }
}
