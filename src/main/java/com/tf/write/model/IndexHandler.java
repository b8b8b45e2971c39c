/*
 * Converts each element's wWidth attribute to twips with XMLReader.toTwips and appends the result
 * to the reader's tab-stop vector; TagHandler2's startTag is not called.
 */
package com.tf.write.model;

public class IndexHandler extends TagHandler2
{
  final XMLReader reader;

  public IndexHandler(XMLReader reader)
  {
    super(reader);
    this.reader = reader;
  }

  @Override
  public void startTag(XML.Tag tag, AttributeSet attrs)
  {
    String width = null;

    AttributeSet2 atts = (AttributeSet2) attrs.getAttribute(ModelUtil.XML_ATTRIBUTES);
    width = (String)atts.getAttribute(AttributeName.wWidth);

    int intVal = XMLReader.toTwips(this.reader, width);
    XMLReader.getTabStops(this.reader).addElement(new Integer(intVal));
  }
}
