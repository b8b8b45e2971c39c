/*
 * Declares the callbacks a parser drives: text chunks, start and end tags with an int position,
 * processing instructions, mode switches, drawing settings and a final flush that may throw
 * DocumentException.
 */
package com.tf.write.model;

import java.util.Hashtable;

public interface TagHandler {
    void handleText(char[] ch, int length);

    void handleStartTag(XML.Tag tag, AttributeSet attributeset, int attrStart);

    void handleEndTag(XML.Tag tag, int attrStart);

    void handleInstruction(String targetName, String data);

    void setInsertFragment(boolean flag);

    void setPasteMode(boolean flag);

    void flush() throws DocumentException;

    void setUseDocRtfDrawing(boolean flag);

    void setDrawingMappingTable(Hashtable hashtable);
}
