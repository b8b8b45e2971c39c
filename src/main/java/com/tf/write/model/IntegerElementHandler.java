package com.tf.write.model;

public class IntegerElementHandler
  extends TagHandler2
{
  final XMLReader reader;
  
  public IntegerElementHandler(XMLReader paramXMLReader)
  {
    super(paramXMLReader);
    this.reader = paramXMLReader;
  }
  
  @Override
  public void startElement(XML.Tag paramTag, AttributeSet paramAttributeSet)
  {
    super.startElement(paramTag, paramAttributeSet);
  }
  
  @Override
  public void endElement(XML.Tag paramTag)
  {
    super.endElement(paramTag);
    // Empty or non-numeric text throws NumberFormatException from parseInt.
    ModelUtil.setIntegerValue(XMLReader._access$1600(this.reader).getNumberAttributes(), Integer.parseInt(XMLReader._access$1700(this.reader).toString()));
    // Empties the text buffer so the next element starts clean. This is reached only when parsing
    // succeeded.
    XMLReader._access$1700(this.reader).delete(0, XMLReader._access$1700(this.reader).length());
  }
}
