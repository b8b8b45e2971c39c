/*
 * Start handling only delegates. On the end tag, the reader's accumulated text buffer is copied
 * into the text properties, and a pending break is set when that text equals "12". The buffer is
 * then emptied so the next run starts clean.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class TextRunHandler2 extends TagHandler2 {

 final XMLReader xmlReader;
 public TextRunHandler2(XMLReader reader) {
  super(reader);
  this.xmlReader = reader;
 }

 @Override
 public void processStart(Tag tag, AttributeSet atts) {
  super.processStart(tag, atts);
 }

 @Override
 public void processEnd(Tag tag) {
  super.processEnd(tag);
  ModelUtil.setTextOf(XMLReader.getSettings(xmlReader).getTextProperties(), XMLReader.getTextBuffer(xmlReader).toString());
  if ("12".equals(XMLReader.getTextBuffer(xmlReader).toString()))
   XMLReader.setPendingBreak( xmlReader, true );
  XMLReader.getTextBuffer(xmlReader).delete( 0, XMLReader.getTextBuffer(xmlReader).length() );
 }

}
