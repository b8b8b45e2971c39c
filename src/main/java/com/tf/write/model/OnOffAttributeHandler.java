/*
 * After the base handler has processed the tag, reads the tag's val attribute as an on/off flag
 * and stores it in the reader's settings through ModelUtil.setOnOff.
 */
package com.tf.write.model;

public class OnOffAttributeHandler extends TagHandler2 {
   
   public OnOffAttributeHandler(XMLReader reader){
      super(reader);
      this.reader = reader;
   }
   

   @Override
   public void process(XML.Tag tag, AttributeSet attrs) {
      super.process(tag, attrs);
      String val = (String) ((AttributeSet2)attrs
            .getAttribute(ModelUtil.XML_ATTRIBUTES)).getAttribute(AttributeName.wVal);
      boolean value;
      // Only the exact string "off" turns the flag off. A missing val, and any other text such as
      // "false" or "0", counts as on.
      if (val != null && val.equals("off")) {
         value = false;
      } else {
         value = true;
      }
      // Regarding as on when attribute "val" has not value.
      ModelUtil.setOnOff(XMLReader.getSettings(reader).getSettings(),
            value);

   }
   
   final XMLReader reader;
}
