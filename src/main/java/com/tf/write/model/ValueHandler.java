package com.tf.write.model;

public class ValueHandler
  extends TagHandler2
{
  final XMLReader reader;
  
  public ValueHandler(XMLReader paramXMLReader)
  {
    super(paramXMLReader);
    this.reader = paramXMLReader;
  }
  
  @Override
  public void startElement(XML.Tag paramTag, AttributeSet paramAttributeSet)
  {
    String str1 = null;
    
    AttributeSet2 localAttributeSet2 = (AttributeSet2)paramAttributeSet.getAttribute(ModelUtil.XML_ATTRIBUTES);
    str1 = (String)localAttributeSet2.getAttribute(AttributeName.wVal);
    // Without w:val the measure attributes are left unchanged.
    if (str1 != null) {
      ModelUtil.setMeasuredValue(XMLReader._access$1600(this.reader).getMeasureAttributes(), XMLReader._access$2000(this.reader, str1));
    }
  }
}
