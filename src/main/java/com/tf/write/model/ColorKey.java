package com.tf.write.model;

/**
 * Attribute keys for text colors.
 */
public class ColorKey extends ModelUtil implements CharacterAttribute, ColorAttribute {
    /** An attribute specifying the foreground color of text */
    public static final Object FOREGROUND = new ColorKey("foreground");
    /** An attribute specifying the background (highlight) color of text */
    public static final Object BACKGROUND = new ColorKey("background");
    
    /**
     * Private, so FOREGROUND and BACKGROUND are the only instances, and identity comparison
     * suffices.
     */
    private ColorKey(String name) {super(name);}
}
