package com.tf.write.model;

/**
 * Both callbacks are empty and do not call super, so the element is dropped.
 */
public class IgnoreElementHandler
  extends TagHandler2
{
  public IgnoreElementHandler(XMLReader paramXMLReader)
  {
    super(paramXMLReader);
  }
  
  @Override
  public void startElement(XML.Tag paramTag, AttributeSet paramAttributeSet) {}
  
  @Override
  public void endElement(XML.Tag paramTag) {}
}
