/*
 * Inserts a section break by pasting a two-section fragment through DocumentInsertAction at the
 * explicit insert index or else at the caret. When a paragraph element is found one character
 * back, a temporary space goes in at the offset first and the insert offset is set just past it;
 * all edits run inside one beginEdit and endEdit pair.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

public class InsertSectionBreakAction2 extends DocumentInsertAction {
    int caretOffset;
    public void setCaretOffset(int anOffset) { caretOffset = anOffset; }
    public InsertSectionBreakAction2(){
		super("InsertSectionBreakInParaMiddleAction", SECTION_FRAGMENT.getBytes(), SECTION_TAGS, XML.Tag.BODY);
	}
	
    private static String SECTION_FRAGMENT = "<w:body><?StartFragment?><wx:sect><w:p></w:p></wx:sect>"
    										+"<wx:sect><?EndFragment?><w:p></w:p></wx:sect></w:body>";
    
	private static XML.Tag[] SECTION_TAGS = { XML.Tag.SECT, XML.Tag.P };
   
    @Override
    public void actionPerformed(ActionEvent e) {
        boolean insert = false;
        boolean spaceInserted = false;
        DocumentEditor lView = getEditor(e);
        XMLDocument lDoc = (XMLDocument) lView.getDocument();
        // An insertIndex of -1 means no explicit position, so the caret position is used.
        int offset = insertIndex == -1 ? lView.getCaretPosition() : insertIndex;
        Element paraElem = lDoc.getParagraphElement(offset - 1);
		if (!(paraElem == null)) {
			insert = true;
			// The space will occupy offset, so the fragment goes one past it: caret 40 puts the
			// space at 40 and the fragment at 41.
			setInsertOffset(offset + 1);
		}

        lDoc.beginEdit(offset);
		try {
			if (insert) {
				lDoc.insertString(offset, " ", lView.getInputAttributes());
				spaceInserted = true;
			}
			super.actionPerformed(e);	
		} catch (DocumentException e1) {
			e1.printStackTrace();
		} finally {
			// Always runs, so the temporary space goes and beginEdit and endEdit stay paired even
			// on failure.
			if (spaceInserted) {
				try {
					lDoc.remove(offset, 1);
				} catch (DocumentException e2) {
					e2.printStackTrace();
				}
			}
			lDoc.endEdit();
		}
    }
}
