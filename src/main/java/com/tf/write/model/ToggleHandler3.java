package com.tf.write.model;

/**
 * Handle the common enable/disable properties that boil down to
 * a single flag with null indicates "on".
 */
public class ToggleHandler3 extends TagHandler2 {

    final XMLReader reader;

    public ToggleHandler3(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void handleStartTag(XML.Tag tag, AttributeSet attr) {
        AttributeSet2 attrs = (AttributeSet2) attr.getAttribute(ModelUtil.TAG_ATTRIBUTES);
        String value  = (String) attrs.getAttribute(AttributeName.VAL);
        boolean flag = false;
        // An absent value is interpreted as "on".
        if(value != null) {
            // Does not call super.handleStartTag. A value that passes neither the "on" nor the
            // "off" check leaves the run properties untouched.
            if(value == "on") {
                flag = true;
                ModelUtil.setToggle( reader._paraAttr.getRunProperties(), flag );
            } else if(value == "off" ){
                flag = false;
                ModelUtil.setToggle( reader._paraAttr.getRunProperties(), flag );
            }
        } else{
            flag = true;
            ModelUtil.setToggle( reader._paraAttr.getRunProperties(), flag );
        }
    }

}
