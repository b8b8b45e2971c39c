/*
 * Sets the reader's InW_rubyBase flag on the start tag and clears it on the end tag; processEnd
 * does not call the superclass.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

class RubyBaseHandler extends TagHandler2
{

 final XMLReader xmlReader;
 RubyBaseHandler(XMLReader reader){
  super(reader);
  this.xmlReader = reader;
 }

 @Override
 public void processStart(Tag tag, AttributeSet attrs)
 {
  super.processStart(tag, attrs);
  xmlReader.setInW_rubyBase(true);

 }

 @Override
 public void processEnd(Tag tag)
 {
  xmlReader.setInW_rubyBase(false);

 }
}
