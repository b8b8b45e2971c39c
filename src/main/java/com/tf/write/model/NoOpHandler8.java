/*
 * Overrides both tag callbacks with empty bodies, so its elements are ignored and TagHandler2's
 * handling never runs.
 */
package com.tf.write.model;

public class NoOpHandler8 extends TagHandler2
{
  final XMLReader reader;

  public NoOpHandler8(XMLReader reader)
  {
    super(reader);
    this.reader = reader;
  }

  @Override
  public void startTag(XML.Tag tag, AttributeSet attrs)
  {
  }

  @Override
  public void endTag(XML.Tag tag)
  {
  }
}
