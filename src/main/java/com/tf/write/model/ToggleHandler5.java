package com.tf.write.model;

class ToggleHandler5
  extends TagHandler2
{
  final XMLReader reader;
  
  ToggleHandler5(XMLReader paramXMLReader)
  {
    super(paramXMLReader);
    this.reader = paramXMLReader;
  }
  
  @Override
  public void startElement(XML.Tag paramTag, AttributeSet paramAttributeSet)
  {
    AttributeSet localAttributeSet = null;
    String str1 = null;
    AttributeSet2 localAttributeSet2 = (AttributeSet2)paramAttributeSet.getAttribute(ModelUtil.XML_ATTRIBUTES);
    str1 = (String)localAttributeSet2.getAttribute(AttributeName.wVal);
    if (XMLReader._access$800(this.reader)) {
      localAttributeSet = this.reader._styleAttr;
    } else if ((XMLReader._access$3400(this.reader)) && (XMLReader._access$4600(this.reader))) {
      localAttributeSet = this.reader._paraAttr;
    }
    if (localAttributeSet != null) {
      // A missing value or "on" sets true and "off" sets false. Any other value leaves the
      // attribute unchanged.
      if ((str1 == null) || (str1.equals("on"))) {
        ModelUtil.setToggle(localAttributeSet, true);
      } else if (str1.equals("off")) {
        ModelUtil.setToggle(localAttributeSet, false);
      }
    }
  }
}
