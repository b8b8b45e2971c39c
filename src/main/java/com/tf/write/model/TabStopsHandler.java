/*
 * start gives the reader a new integer list. end copies the list in order into an int array,
 * stores it as column widths on the reader's table attributes and then clears the list.
 */
package com.tf.write.model;

import java.util.Vector;

public class TabStopsHandler extends TagHandler2{

    final XMLReader reader;
    public TabStopsHandler(XMLReader reader){
        super(reader);
        this.reader = reader;
    }

    @Override
    public void start(XML.Tag tag, AttributeSet atts) {
        reader.tabstops = new Vector<Integer>();
    }

    @Override
    public void end(XML.Tag tag){
        // An empty list still stores widths of length zero; only a list cleared earlier skips the
        // store.
        if(reader.tabstops!=null) {
            int[] tss = new int[reader.tabstops.size()];
            for(int i=0;i<tss.length;i++) {
                tss[i] = reader.tabstops.get(i).intValue();
            }
            ColumnWidths cw=new ColumnWidths();
            cw.setWidths(tss);
            ModelUtil.setColumnWidths(reader._tableAttr, cw);
        }
        // Clearing the list keeps later entries from joining this set of widths.
        reader.tabstops = null;
    }

}
