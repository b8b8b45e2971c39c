/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.Text: the text of a run. */
package com.tf.writefilter.xmlmodel.w;

/**
 * The text of a run (w:t).
 */
public class Text {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
