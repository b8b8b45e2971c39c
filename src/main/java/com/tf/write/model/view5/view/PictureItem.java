/*
 * Draws a symbol run as a text item whose font may come from the symbol itself.
 */
package com.tf.write.model.view5.view;

import com.tf.write.model.Element;
import com.tf.write.model.StringCharPair;
import com.tf.write.model.XMLDocument;

import java.awt.Font;

/**
 * A symbol (w:sym): a character drawn in the symbol's own font.
 */
public class PictureItem extends TextItem {

    public PictureItem(TextLineView line, Element e) {
        super(line, e);
    }

    /**
     * A StringCharPair under "symbol" lets the document's font resolver pick a font for the
     * symbol's text. If that attribute is missing or of another type, or no font is found, the
     * item uses TextItem's usual font.
     */
    @Override
    protected Font getFont2(Element e, int pos, boolean scripted) {
        Object symbol = e.getAttributes().getAttribute("symbol");
        if (symbol instanceof StringCharPair) {
            Font f = ((XMLDocument) e.getDocument()).getFontResolver()
                    .resolveSymbolFont(e.getAttributes(), ((StringCharPair) symbol).getText());
            if (f != null) {
                return f;
            }
        }
        return super.getFont2(e, pos, scripted);
    }
}
