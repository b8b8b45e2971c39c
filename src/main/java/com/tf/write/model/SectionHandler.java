/*
 * Routes the element's wVal into section data. Inside section properties it goes to the header or
 * footer setter of the section attributes, depending on which section kind the reader reports. In
 * nested context with a footer section, it is wrapped in an AlphaSequenceFormat and added to the
 * settings' section properties; other contexts ignore it.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

class SectionHandler extends TagHandler2
{

 final XMLReader xmlReader;

 SectionHandler(XMLReader reader){
  super(reader);
  this.xmlReader = reader;
 }

 @Override
 public void processStart(Tag tag, AttributeSet attrs) {

	 String val = (String) ((AttributeSet2) attrs.getAttribute(ModelUtil.KEY_ATTRS)).getAttribute(AttributeName.wVal);

	 if (XMLReader.isInSectPr( xmlReader )){
		  if ( XMLReader.isHeaderSection( xmlReader )) {
			   ModelUtil.getHeaderSetter( xmlReader._sectAttr ).setValue( val );
		  } else if ( XMLReader.isFooterSection( xmlReader )) {
			   ModelUtil.getFooterSetter( xmlReader._sectAttr ).setValue( val );
		  }
	   } else if ( XMLReader.isInNested( xmlReader )){
		    if ( XMLReader.isFooterSection( xmlReader )){
		    	AlphaSequenceFormat alphaSeq = new AlphaSequenceFormat();
		    	alphaSeq.setValue(val);
		    	ModelUtil.addSectionFormat( XMLReader.getSettings( xmlReader ).getSectionProperties(), alphaSeq  );
			  }
		   }

  }



 @Override
 public void processEnd(Tag tag)
 {

 }
}
