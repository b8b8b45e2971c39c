package com.tf.write.model;

/**
 * The base of the reader's tag handlers (the role of Swing's HTMLDocument.HTMLReader.TagAction).
 *
 * The reader calls start(tag, attributes) when an element opens and end(tag) when it closes. The
 * handlers override one of several names for each side, so every name here only hands the call on
 * to the next one, and the last ones (startTag and endTag) do nothing. Whichever name a handler
 * overrides is thus reached exactly once per tag; an override that does not call its super method
 * stops the chain there, which is how a handler ignores an element.
 *
 * start: start, startElement(AttributeSet), startElement(TagAttributes), handleElement,
 * onStartTag, handleStartTag, processStart, applyTag(tag, attributes), apply, handle, process,
 * beginTag, startTag.
 *
 * end: end, endElement, onEndTag, handleEndTag, processEnd, finish, applyTag(tag), endTag.
 *
 * startTag and endTag come last because BlockTagHandler opens and closes its block there, and its
 * subclasses override earlier names and call super with the attributes the block gets.
 */
public class TagHandler2 {

    protected final XMLReader reader;

    public TagHandler2(XMLReader reader) {
        this.reader = reader;
    }

    // ---------------------------------------------------------------- start

    public void start(XML.Tag tag, AttributeSet attributes) {
        startElement(tag, attributes);
    }

    public void startElement(XML.Tag tag, AttributeSet attributes) {
        startElement(tag, attributes instanceof TagAttributes ? (TagAttributes) attributes
                : new AttributeSetWrapper(attributes));
    }

    public void startElement(XML.Tag tag, TagAttributes attributes) {
        handleElement(tag, attributes);
    }

    public void handleElement(XML.Tag tag, AttributeSet attributes) {
        onStartTag(tag, attributes);
    }

    public void onStartTag(XML.Tag tag, AttributeSet attributes) {
        handleStartTag(tag, attributes);
    }

    public void handleStartTag(XML.Tag tag, AttributeSet attributes) {
        processStart(tag, attributes);
    }

    public void processStart(XML.Tag tag, AttributeSet attributes) {
        applyTag(tag, attributes);
    }

    public void applyTag(XML.Tag tag, AttributeSet attributes) {
        apply(tag, attributes);
    }

    public void apply(XML.Tag tag, AttributeSet attributes) {
        handle(tag, attributes);
    }

    public void handle(XML.Tag tag, AttributeSet attributes) {
        process(tag, attributes);
    }

    public void process(XML.Tag tag, AttributeSet attributes) {
        beginTag(tag, attributes);
    }

    public void beginTag(XML.Tag tag, AttributeSet attributes) {
        startTag(tag, attributes);
    }

    public void startTag(XML.Tag tag, AttributeSet attributes) {
    }

    // ---------------------------------------------------------------- end

    public void end(XML.Tag tag) {
        endElement(tag);
    }

    public void endElement(XML.Tag tag) {
        onEndTag(tag);
    }

    public void onEndTag(XML.Tag tag) {
        handleEndTag(tag);
    }

    public void handleEndTag(XML.Tag tag) {
        processEnd(tag);
    }

    public void processEnd(XML.Tag tag) {
        finish(tag);
    }

    public void finish(XML.Tag tag) {
        applyTag(tag);
    }

    public void applyTag(XML.Tag tag) {
        endTag(tag);
    }

    public void endTag(XML.Tag tag) {
    }
}
