/*
 * Reads an element's val attribute, converted to twips, into the settings' measure attributes; an
 * element without val changes nothing.
 */
package com.tf.write.model;

public class ValueHandler
  extends TagHandler2
{
  final XMLReader reader;
  
  public ValueHandler(XMLReader reader)
  {
    super(reader);
    this.reader = reader;
  }
  
  @Override
  public void startElement(XML.Tag tag, AttributeSet attrs)
  {
    String value = null;
    
    AttributeSet2 xmlAttrs = (AttributeSet2)attrs.getAttribute(ModelUtil.XML_ATTRIBUTES);
    value = (String)xmlAttrs.getAttribute(AttributeName.wVal);
    if (value != null) {
      ModelUtil.setMeasuredValue(XMLReader.getSettings(this.reader).getMeasureAttributes(), XMLReader.toTwips(this.reader, value));
    }
  }
}
