package com.tf.write.model;

/**
 * Writes an on/off value into the flag attributes of _access$1600.
 */
public class OnOffHandler2
  extends TagHandler2
{
  final XMLReader reader;
  
  public OnOffHandler2(XMLReader paramXMLReader)
  {
    super(paramXMLReader);
    this.reader = paramXMLReader;
  }
  
  @Override
  public void startElement(XML.Tag paramTag, AttributeSet paramAttributeSet)
  {
    super.startElement(paramTag, paramAttributeSet);
    
    String str = null;
    
    AttributeSet2 localAttributeSet2 = (AttributeSet2)paramAttributeSet.getAttribute(ModelUtil.XML_ATTRIBUTES);
    str = (String)localAttributeSet2.getAttribute(AttributeName.wVal);
    // anything other than "off" switches the flag on
    if ((str != null) && (str.equals("off"))) {
      ModelUtil.setOnOff(XMLReader._access$1600(this.reader).getFlagAttributes(), false);
    } else {
      ModelUtil.setOnOff(XMLReader._access$1600(this.reader).getFlagAttributes(), true);
    }
  }
}
