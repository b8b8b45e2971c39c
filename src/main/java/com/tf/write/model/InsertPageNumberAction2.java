/*
 * Sets up a DocumentInsertAction with a docPr fragment that enables even-and-odd headers. The
 * fragment is encoded with the platform default charset and tied to the DOC_PR and
 * EVEN_AND_ODD_HEADERS tags.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

public class InsertPageNumberAction2 extends DocumentInsertAction {

    static String content = "<w:docPr><w:evenAndOddHeaders /></w:docPr>";
    
    private static XML.Tag[] tags = new XML.Tag[] {XML.Tag.DOC_PR};
    public InsertPageNumberAction2() {
        super("insert-pagenumber-document-action", content.getBytes(), tags, XML.Tag.EVEN_AND_ODD_HEADERS);
    }
    @Override
    public void actionPerformed(ActionEvent e){
    }
}
