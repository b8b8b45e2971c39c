/*
 * Turns the reader's scope flag on before the inherited start-tag handling runs and off before the
 * inherited end-tag handling runs.
 */
package com.tf.write.model;

public class ScopeTagHandler extends TagHandler2 {

    public ScopeTagHandler(XMLReader model) {
        super(model);
        reader = model;
    }

    @Override
    public void startElement(XML.Tag tag, AttributeSet attrs) {
        XMLReader.setScopeActive(reader, true);
        super.startElement(tag, attrs);
    }

    @Override
    public void endElement(XML.Tag tag) {
        XMLReader.setScopeActive(reader, false);
        super.endElement(tag);
    }

    final XMLReader reader;
}
