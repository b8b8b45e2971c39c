/*
 * Sets a toggle flag on whichever attribute set the reader is currently filling, using the wVal of
 * the element being opened. The value "off" clears the toggle, and any other value, including a
 * missing one, sets it.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

class AttrToggleHandler extends TagHandler2
{

 final XMLReader xmlReader;
 AttrToggleHandler(XMLReader reader){
  super(reader);
  this.xmlReader = reader;
 }

 @Override
 public void processStart(Tag tag, AttributeSet attrs)
 {
  super.processStart(tag, attrs);
  String val = (String) ((AttributeSet2) attrs.getAttribute( ModelUtil.KEY_ATTRS ))
    .getAttribute( AttributeName.wVal );

  AttributeSet target = null;
  // Contexts are tested in order, so footnote run properties win over style, and style wins over
  // run. Inside paragraph properties only the run-properties case gets a target; in every other
  // context target stays null and nothing changes.
  if ( XMLReader.isInFootnoteRi( xmlReader ) && XMLReader.isInRPr( xmlReader )) {
   target = (Properties) XMLReader.getShapeProperties( xmlReader ).get( Tag.PROPERTIES );
  } else if ( XMLReader.isInStyle( xmlReader )) {
   target = xmlReader._styleAttr;
  } else if ( XMLReader.isInPara( xmlReader )  && XMLReader.isInRun( xmlReader )) {
   target = xmlReader._charAttr;
  } else if ( XMLReader.isInPara( xmlReader )  && XMLReader.isInPPr( xmlReader )){
   if ( XMLReader.isInRPr( xmlReader ))
    target = xmlReader._paraBreakAttr;
  }

  if ( target != null){
   if ( val != null && val.equals( "off" ) ) {
   ModelUtil.setToggle( target, false );
  } else {
   ModelUtil.setToggle( target, true );
   }
  }

 }
}
