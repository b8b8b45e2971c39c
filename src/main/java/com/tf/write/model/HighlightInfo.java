package com.tf.write.model;

import javax.swing.text.Position;

/**
 * This class represents layout information about text highlighted by the spell checker.
 * Its start and end positions are tracked by the document.
 */
class HighlightInfo implements LayoutInfo {
    
    final SpellCheckHighlighter owner;
    
    /**
     * The start position (the beginning of the span) for this layout info.
     */
    Position start;
    
    /**
     * The end position (the end of the span) for this layout info.
     */
    Position end;
    
    /**
     * Information of the text for this layout info.
     */
    HighlightData info;
    
    public HighlightInfo(SpellCheckHighlighter owner) {
        this.owner = owner;
    }
    
    /**
     * Gets the start position
     *
     * @return	the start position
     */
    public int getStart() {
        return start.getOffset();
    }
    
    /**
     * Gets the end position
     *
     * @return	the end position
     */
    public int getEnd() {
        return end.getOffset();
    }
    
    /**
     * Gets the information of this layout info
     *
     * @return	the information
     */
    public HighlightData getInfo() {
        return info;
    }
    
    @Override
    public String toString() {
        return "HighlightInfo [" + getStart() +
        					" ," + getEnd() + "]";
    }

}
