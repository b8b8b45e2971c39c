/*
 * Handles list elements while a document is read. startTag marks the reader as holding list
 * attributes, creates a fresh CharStyle in _listAttr and attaches it as the character style of the
 * current style or paragraph properties. endTag turns that CharStyle into a list label. _listAttr
 * is shared reader state, so startTag must run before endTag for the same element.
 */
package com.tf.write.model;

/**
 *    이 클래스는 <list>...</list> 태그를 처리한다.
 */
class ListHandler2 extends TagHandler2 {

    ListHandler2(XMLReader reader) {
        super(reader);
    }

    @Override
    public void startTag(XML.Tag xmlTag, AttributeSet attrs) {
        super.startTag(xmlTag, attrs);
        
        // The flag and a new _listAttr are set even when the cell check below returns early.
        this.reader.setListAttrSet(true);
        this.reader._listAttr = new CharStyle();
        AttributeSet listProp = null;
        
        if (this.reader.isInStyleScope()) 
            listProp = this.reader._styleAttr;
        
        else if (this.reader.isInParagraphScope()) {
            // Cells whose cell state is 0 are skipped, so no character style is attached.
            if (this.reader.isInCellScope() && StyleAttributes.getCellState(this.reader._cellAttr) == 0) 
                return;
            
            listProp = this.reader._paraAttr;
            
            if (!this.reader.isInTableStyleScope()) {
                // Outside table styles the paragraph's parent chain is climbed, merging each
                // level's CharStyle properties until a level has none. Only the first level's
                // value is copied.
                Properties tmpListProp = (Properties) reader._paraAttr.getAttribute(StyleAttributes.PARENT);
                CharStyle tCharStyle = null;
                tCharStyle = (CharStyle) tmpListProp.getAttribute(StyleAttributes.CHAR_STYLE);
                if (tCharStyle != null) {
                    this.reader._listAttr.addProperties(tCharStyle.getProperties());
                    this.reader._listAttr.setValue(tCharStyle.getValue());
                }
                // 상위 레벨로 올라가면서 charStyle에 있는 속성을 찾아낸다.
                while (tmpListProp != null) {
                    tCharStyle = (CharStyle) tmpListProp.getAttribute(StyleAttributes.CHAR_STYLE);
                    if (tCharStyle == null)
                        break;
                    this.reader._listAttr.addProperties(tCharStyle.getProperties());
                    tmpListProp = (Properties) tmpListProp.getAttribute(StyleAttributes.PARENT);
                }
                
            } else {                
                // table style 범위에서는 기본 문자 스타일을 쓴다.
                this.reader._listAttr.addProperties(this.reader._defCharDS.getProperties());
                this.reader._listAttr.setValue(this.reader._defCharDS.getValue());                
            }
        }
        // In style scope listProp is the style being read; outside both scopes it stays null and
        // nothing is attached.
        if (listProp != null)
            StyleAttributes.setCharStyle(listProp, this.reader._listAttr);
    }

    /**
     * Outside style scope, this finds the list style keyed by "\LIST\" plus the list id and sets
     * its label. The list state is reset at the end, also after the early returns.
     */
    @Override
    public void endTag(XML.Tag xmlTag) {
        Properties listProp;
        try {
        if (!this.reader.isInStyleScope()) {
            listProp =
                this.reader._context.findStyle("\\LIST\\"
                                                 + String.valueOf(this.reader._listAttr.getListId()));
            // Mirrors the cell-state skip in startTag.
            if (this.reader.isInCellScope() && StyleAttributes.getCellState(this.reader._cellAttr) == 0)
                return;
            
            if (listProp != null) {
                // When a level range exists, its first two entries bound the label; otherwise -1
                // and -1 are passed.
                int[] ls = StyleAttributes.getLevelRange(listProp);
                if (((String) listProp.getDefinition().getAttribute(StyleAttributes.NAME)) != null) {
                    // A label is built only when the list style has a name, an item builder
                    // exists, and both _listAttr and _listBuffer are set.
                    if (ListUtil.getItemBuilder(this.reader._context, listProp) == null
                            || this.reader._listAttr == null
                            || this.reader._listBuffer == null)
                        return;
                    
                    if(ls != null)
                        this.reader._listAttr.setValue(
                            this.reader._listBuffer.createLabel(
                                this.reader._listAttr,
                                listProp.getListId(),
                                ls[0], 
                                ls[1]));
                    else
                        this.reader._listAttr.setValue(this.reader._listBuffer.createLabel(
                            this.reader._listAttr, listProp.getListId(), -1, -1));
                    
                }
            }
        }
        } finally {
        this.reader.setListAttrSet(false);
        this.reader._listAttr = null;
        }
    }
}
