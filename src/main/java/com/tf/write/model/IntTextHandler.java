/*
 * At the end tag, parses the reader's gathered text as an int, stores it as the document
 * properties' number value, then empties the text buffer.
 */
package com.tf.write.model;

public class IntTextHandler extends TagHandler2
{
  final XMLReader reader;

  public IntTextHandler(XMLReader reader)
  {
    super(reader);
    this.reader = reader;
  }

  @Override
  public void startTag(XML.Tag tag, AttributeSet attrs)
  {
    super.startTag(tag, attrs);
  }

  @Override
  public void endTag(XML.Tag tag)
  {
    super.endTag(tag);
    // Empty or non-numeric text makes Integer.parseInt throw, and then the buffer is not cleared.
    ModelUtil.setNumberValue(XMLReader.getSettings(this.reader).getDocumentProperties(), Integer.parseInt(XMLReader.getTextBuffer(this.reader).toString()));
    XMLReader.getTextBuffer(this.reader).delete(0, XMLReader.getTextBuffer(this.reader).length());
  }
}
