/* Stand-in for the outside drawing engine class com.tf.drawing.TextPathStyle: the text and font of a VML text path. */
package com.tf.drawing;

/**
 * The text and font of a VML text path (v:textpath).
 */
public class TextPathStyle {

    private String fontFamily;
    private String text;

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setText(String text) {
        this.text = text;
    }
}
