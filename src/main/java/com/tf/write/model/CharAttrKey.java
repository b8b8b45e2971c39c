/*
 * Key objects for character attributes such as font size, bold and italic. The constructor is
 * private, so these nine constants are the only instances, and each is a distinct object that can
 * serve as a map key. The name is passed to ModelUtil's constructor.
 */
package com.tf.write.model;

/**
 * Attribute keys for character attributes.
 */
public class CharAttrKey extends ModelUtil implements Marker, CharacterAttribute {

    public static final Object FONT_LOCALE = new CharAttrKey("font-locale");
    public static final Object FONT_SIZE = new CharAttrKey("font-size");
    public static final Object BOLD = new CharAttrKey("bold");
    public static final Object ITALIC = new CharAttrKey("italic");
    public static final Object HINT = new CharAttrKey("hint");
    public static final Object ASCII = new CharAttrKey("ascii");
    public static final Object H_ANSI = new CharAttrKey("h-ansi");
    public static final Object FAREAST = new CharAttrKey("fareast");
    
    public static final Object CS = new CharAttrKey("cs");
    
    private CharAttrKey(String uname) {
	super(uname);
    }
}
