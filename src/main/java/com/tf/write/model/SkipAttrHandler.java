/*
 * Ignores start tags through an empty override; end tags still go to TagHandler2.
 */
package com.tf.write.model;

public class SkipAttrHandler extends TagHandler2
{
  final XMLReader reader;

  public SkipAttrHandler(XMLReader reader)
  {
    super(reader);

    this.reader = reader;
  }

  @Override
  public void startTag(XML.Tag tag, AttributeSet attrs)
  {
  }
}
