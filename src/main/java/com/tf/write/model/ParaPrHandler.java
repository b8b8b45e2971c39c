/*
 * Marks the reader as inside paragraph properties from start to end. At start, outside a style and
 * in a paragraph within a table, it copies the table's Properties from the table attributes into
 * the paragraph attributes under "resolveTable"; if the table has none, only debug output is
 * printed.
 */
package com.tf.write.model;

class ParaPrHandler extends TagHandler2{
	final XMLReader reader;
    ParaPrHandler(XMLReader reader) { 
    	super(reader);
    	this.reader = reader;
    }
    
    @Override
    public void start(XML.Tag tag, AttributeSet aAtts) {
        super.start(tag, aAtts);
        XMLReader.setInPPr(reader, true);
        if (!XMLReader.isInStyle(reader)) {
            if (XMLReader.isInPara(reader)) {
                if (XMLReader.isDebug(reader))
                    System.out.println ("pPrAction Start------------------------------->"+XMLReader.getParaAttr(reader));
                //--table style-----------------------------
                if (XMLReader.isInTable(reader)) {
                    // A missing entry is null and takes the debug branch; a value that is not a
                    // Properties fails the cast.
                    Properties tableProps = (Properties) reader._tableAttr.get(ModelUtil.TABLE_PROPS_KEY);
                    if (tableProps != null) {
                        reader._paraAttr.put("resolveTable", tableProps);
                    } else {
                        if(XMLReader.isDebug(reader)){
                            System.out.println("테이블 스타일로 없는것 :  " + reader._tableAttr);
                            System.out.println("ParaAttr : " + reader._paraAttr);
                            System.out.println("Attr : " + aAtts);
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public void end(XML.Tag tag) {
        XMLReader.setInPPr(reader, false);
    }
}
