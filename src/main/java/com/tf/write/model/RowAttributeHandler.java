package com.tf.write.model;

public class RowAttributeHandler
  extends TagHandler2
{
  final XMLReader reader;
  
  public RowAttributeHandler(XMLReader paramXMLReader)
  {
    super(paramXMLReader);
    this.reader = paramXMLReader;
  }
  
  @Override
  public void startElement(XML.Tag paramTag, AttributeSet paramAttributeSet)
  {
    AttributeSet localAttributeSet = null;
    // Style attributes take precedence over row attributes.
    if (XMLReader._access$800(this.reader)) {
      localAttributeSet = this.reader._styleAttr;
    } else if (XMLReader._access$10100(this.reader))
    {
      localAttributeSet = this.reader._rowAttr;
    }
    if (localAttributeSet != null) {
      String str = null;
      AttributeSet2 localAttributeSet2 = (AttributeSet2)paramAttributeSet.getAttribute(ModelUtil.XML_ATTRIBUTES);
      str = (String)localAttributeSet2.getAttribute(AttributeName.wVal);
      // The w:val value is passed on even when absent.
      ModelUtil.setRowValue(localAttributeSet, XMLReader._access$2000(this.reader, str));
    }
  }
}
