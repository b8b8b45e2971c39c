/*
 * Adds a text string to a line block; the string is set at construction and returned unchanged by
 * getText.
 */
package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

public class TextBlockLayout extends LineBlockLayout {
    private String text = null;

    public TextBlockLayout(Element e, int xPosition, int yPosition,
            String text) {
        super(e, xPosition, yPosition);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
