package com.tf.write.model;

class CharacterFlagHandler extends TagHandler2 {

    final XMLReader reader;

    /**
     * Creates the handler.
     * @param reader The initializing reader.
     */
    CharacterFlagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    /**
     * Sets the flag on the attribute set that is currently being read.
     * @param tag The tag that originated this handler.
     * @param attr The attribute set.
     */
    @Override
    public void handleStartTag(XML.Tag tag, AttributeSet attr) {
        super.handleStartTag(tag, attr);
        AttributeSet2 attrs = (AttributeSet2) attr.getAttribute(ModelUtil.TAG_ATTRIBUTES);
        String flagSetting = (String) attrs.getAttribute(AttributeName.VAL);
        AttributeSet pr = null;

        // The target set is picked by reader state in this order: drawing style properties, then
        // style, then within a paragraph either the character override or section style
        // properties. When none applies, the flag is dropped. Only the exact value "off" clears
        // it.
        if( reader.__isDrawing( ) && reader.__isStylePropsTag( )) {
            pr = (Properties)reader._shapePropAttr.getAttribute(XML.Tag.PROPERTIES);
        } else if( reader.__isStyle( )) {
            pr = reader._styleAttr;
        } else if( reader.__isParagraph( )) {
            if( reader.__isCharOverride( )) {
                pr = reader._charAttr;
            } else if( reader.__isSect( ) && reader.__isStylePropsTag( )) {
                pr = reader._paraBreakAttr;
            }
        }

        if( pr != null ) {
            if( flagSetting != null && flagSetting.equals( "off" )) {
                ModelUtil.setCharacterFlag( pr, false );
            } else {
                ModelUtil.setCharacterFlag( pr, true );
            }
        }
    }
}
