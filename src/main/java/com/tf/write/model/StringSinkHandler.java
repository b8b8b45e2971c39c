package com.tf.write.model;

import com.tf.write.model.XML.Tag;

class StringSinkHandler extends TagHandler2
{

 final XMLReader xmlReader;
 StringSinkHandler(XMLReader reader){
  super(reader);
  this.xmlReader = reader;
 }

 @Override
 public void processStart(Tag tag, AttributeSet attrs)
 {
  super.processStart(tag, attrs);
  String val = (String) ((AttributeSet2) attrs.getAttribute( ModelUtil.KEY_ATTRS ))
    .getAttribute( AttributeName.wVal );
  // The value is passed as read, so a missing attribute passes null to the sink.
  XMLReader.getStringSink( xmlReader ).add( val );
 }


}
