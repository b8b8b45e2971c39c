package com.tf.write.model;

public class ValueHandler2 extends TagHandler2
{
  final XMLReader reader;

  public ValueHandler2(XMLReader reader)
  {
    super(reader);
    this.reader = reader;
  }

  @Override
  public void startTag(XML.Tag tag, AttributeSet attrs)
  {
    String strVal = null;

    AttributeSet2 atts = (AttributeSet2) attrs.getAttribute(ModelUtil.XML_ATTRIBUTES);
    // A missing val leaves the measure unchanged. The raw value passes through XMLReader.toTwips before
    // it is stored.
    if ((strVal = (String)atts.getAttribute(AttributeName.wVal))!= null)
      ModelUtil.setMeasure(XMLReader.getSettings(this.reader).getSettings(), XMLReader.toTwips(this.reader, strVal));
  }
}
