package com.tf.write.model;

/**
 * How the text of a text box lies in its frame (v:textbox): the frame, whose margins are the
 * insets of the text.
 */
public class HeaderFooterLayout {

    private final XMLReader.TextFrame frame;

    public HeaderFooterLayout(XMLReader.TextFrame frame) {
        this.frame = frame;
    }

    public XMLReader.TextFrame getFrame() {
        return frame;
    }
}
