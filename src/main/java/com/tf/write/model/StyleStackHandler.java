/*
 * Opens a style scope for each element: startTag pushes the reader's paragraph and character
 * styles after ElementHandler's handling, and endTag pops them in the same order.
 */
package com.tf.write.model;

public class StyleStackHandler extends ElementHandler
{
  final XMLReader reader;

  public StyleStackHandler(XMLReader reader)
  {
    super(reader);
    this.reader = reader;
  }

  @Override
  public void startTag(XML.Tag tag, AttributeSet attrs)
  {
    super.startTag(tag, attrs);
    this.reader.pushParagraphStyle();
    this.reader.pushCharacterStyle();
  }

  @Override
  public void endTag(XML.Tag tag)
  {
    super.endTag(tag);
    this.reader.popParagraphStyle();
    this.reader.popCharacterStyle();
  }
}
