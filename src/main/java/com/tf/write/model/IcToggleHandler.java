/*
 * Reads the tag's val attribute and records it through ModelUtil.setIcToggle on the reader's
 * settings: only the exact string off gives false, while a missing or any other value gives true.
 */
package com.tf.write.model;

public class IcToggleHandler extends TagHandler2 {
    final XMLReader reader;
    public IcToggleHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startTag(XML.Tag xmlNdETag, AttributeSet attributes) {
        super.startTag(xmlNdETag, attributes);
        String wVal = (String)((AttributeSet2)attributes.getAttribute(ModelUtil.TAG_ATTRIBUTES)).getAttribute(AttributeName.wVal);
        if(wVal != null && wVal.equals("off")){
            ModelUtil.setIcToggle(XMLReader.getSettings(reader).getSettings(), false);
        }else{
            ModelUtil.setIcToggle(XMLReader.getSettings(reader).getSettings(), true);
        }
    }
}
