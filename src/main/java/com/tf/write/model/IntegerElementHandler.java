/*
 * When the element ends, reads its collected text as an integer into the settings' number
 * attributes and then empties the shared text buffer.
 */
package com.tf.write.model;

public class IntegerElementHandler
  extends TagHandler2
{
  final XMLReader reader;
  
  public IntegerElementHandler(XMLReader reader)
  {
    super(reader);
    this.reader = reader;
  }
  
  @Override
  public void startElement(XML.Tag tag, AttributeSet attrs)
  {
    super.startElement(tag, attrs);
  }
  
  @Override
  public void endElement(XML.Tag tag)
  {
    super.endElement(tag);
    // The buffer must hold a decimal integer; any other text makes parseInt throw
    // NumberFormatException before the buffer is cleared.
    ModelUtil.setIntegerValue(XMLReader.getSettings(this.reader).getNumberAttributes(), Integer.parseInt(XMLReader.getTextBuffer(this.reader).toString()));
    XMLReader.getTextBuffer(this.reader).delete(0, XMLReader.getTextBuffer(this.reader).length());
  }
}
