/*
 * Sets the toggle flag in the reader's settings from the element's val attribute; an element with
 * no val attribute sets the toggle to true.
 */
package com.tf.write.model;

public class ToggleHandler6 extends TagHandler2
{
  final XMLReader reader;

  public ToggleHandler6(XMLReader reader)
  {
    super(reader);
    this.reader = reader;
  }

  @Override
  public void startTag(XML.Tag tag, AttributeSet attrs)
  {
     String value;

    AttributeSet2 atts = (AttributeSet2) attrs.getAttribute(ModelUtil.XML_ATTRIBUTES);
    // Without a val attribute the toggle is set to true, in the else branch below.
    if ((value = (String)atts.getAttribute(AttributeName.wVal)) != null){
      if (value == "on")
        ModelUtil.setToggle(XMLReader.getSettings(this.reader).getSettings(), true);
      else if (value == "off") {
        ModelUtil.setToggle(XMLReader.getSettings(this.reader).getSettings(), false);
      }
    } else {
      ModelUtil.setToggle(XMLReader.getSettings(this.reader).getSettings(), true);
    }
  }
}
