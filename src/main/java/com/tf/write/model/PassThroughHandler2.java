package com.tf.write.model;

/**
 * Passes the start element to TagHandler2 unchanged.
 */
class PassThroughHandler2
  extends TagHandler2
{
  PassThroughHandler2(XMLReader paramXMLReader)
  {
    super(paramXMLReader);
  }
  
  @Override
  public void startElement(XML.Tag paramTag, AttributeSet paramAttributeSet)
  {
    super.startElement(paramTag, paramAttributeSet);
  }
}
