/*
 * Applies the tag's attributes as margins with arguments 3 and 3. Inside a table cell they go
 * through the reader's cell-margin path, elsewhere through its general margin path.
 */
package com.tf.write.model;

public class PaddingHandler extends TagHandler2 {
    final XMLReader reader;

    public PaddingHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startTag(final XML.Tag tag, final AttributeSet attr) {
        TagAttributes av;

        if(!reader._inTc){
            av = (TagAttributes) attr.getAttribute(ModelUtil.TAG_ATTRIBUTES);
            reader.applyMargins(av, 3, 3);
        } else {
            av = (TagAttributes) attr.getAttribute(ModelUtil.TAG_ATTRIBUTES);
            reader.applyCellMargins(av, 3, 3);
        }
    }
}
