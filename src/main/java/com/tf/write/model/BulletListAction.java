/*
 * Turns the editor's selected paragraphs into a bulleted list, as an action whose key is
 * "bullet-list". actionPerformed acts only when the event's target is a DocumentEditor. All model
 * changes run between beginUpdate and endUpdate. Afterwards the view layout is invalidated and a
 * refresh is queued on the Swing event thread. If the editor no longer holds any selection, the
 * block ranges captured at the start are added back.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * A bullet lists action.
 *
 * @see BaseAction
 */
public class BulletListAction extends BaseAction {

	/**
	 * the action's key, bullet-list.
	 */
    private static final String KEY = "bullet-list";
    
	/**
	 * Create a default action.
	 * The key and name of this action is same, and it's a bullet-list.
	 */
	public BulletListAction() {
		super(KEY);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		super.actionPerformed(event);
        
        // 실제로 bullet을 docment에 표시합니다.
		ActionTarget target = getTarget(event);
		
		if (target instanceof DocumentEditor) {
			// These are the values passed to applyList when no list is continued: no list id (-1),
			// level 0 and nine zeroed level counters.
			int listId = -1;
			int lsitLevel = 0;
			int css[] = new int[9];
			boolean continue_ = false;
			ListStyleDef def = null;
			Set changedListSheet = null;
			
			DocumentEditor editorview = (DocumentEditor)target;
			XMLDocument document = (XMLDocument) editorview.getDocument();
			
			StyleSheet2 ss = document.getStyleSheet();
			Range ranges[] = editorview.getRanges();
			int beginCaretOffset = editorview.getSelectionStart();
			int endCaretOffset = editorview.getSelectionEnd();
			
			try {
				document.beginUpdate(beginCaretOffset);
				/*
				 * Get the character style of current paragraph
				 */
				Element paraLeaf = document.getParagraphElement(editorview.getSelectionStart());
				CharStyle charStyle = ModelUtil.getCharStyle(paraLeaf.getAttributes(), ss);
				
				// The first paragraph's style picks the path. A style whose list is not numbered
				// leads only to a scan of the selection for numbered paragraphs. No style, or a
				// numbered one, converts the selection to bullets.
				if (charStyle != null
						&& !ListUtil.isNumbered(ListUtil.getListDef(ss, charStyle))){
					if ((endCaretOffset - beginCaretOffset) == 0) {

					}else{
						/*
						 * Get the character style of all selected paragraphs
						 */
						int caretOffset = beginCaretOffset;
						// Moves from paragraph to paragraph by jumping to each element's end
						// offset, so the last numbered paragraph found sets listId.
						while (caretOffset < endCaretOffset) {
							Element elem = document.getParagraphElement(caretOffset);
							charStyle = ModelUtil.getCharStyle(elem.getAttributes(), ss);
							if (charStyle != null
									&& ListUtil.isNumbered(ListUtil.getListDefById(ss, charStyle.getListId()))) {
								listId = charStyle.getListId();
							}
							caretOffset = elem.getEnd();
						}

					}
				}else{
					ModelUtil.resetAlignment(paraLeaf.getAttributes());
					ModelUtil.removeTabs(paraLeaf.getAttributes());
					
					/*
					 * Change the selected paragraph style to list 
					 */
					if (ranges != null && ranges.length > 0) {
						for (int i = 0; i < ranges.length; i++) {
							int startOffset = ranges[i].start();
							int endOffset = ranges[i].end();
							ListUtil.applyBullets(startOffset, endOffset, document);
						}
					} else {
						ListUtil.applyBullets(editorview.getSelectionStart(), editorview.getSelectionEnd(), document);
					}
				
					/*
					 * Get the character style and other properties of previous paragraph
					 */
					paraLeaf = document.getParagraphElement(paraLeaf.getStart() - 1);
					charStyle = ModelUtil.getCharStyle(paraLeaf.getAttributes(),ss);
					if (charStyle != null) {
						def = ListUtil.getListDef(ss, charStyle);
					}
					// Continuing copies the previous paragraph's nine level counters and bumps the
					// counter of its own level; level 1 with counter 3 makes css[1] equal to 4.
					if (def != null && ListUtil.isContinuable(def)){
						listId = charStyle.getListId();
						for(int i=0; i<css.length; i++){
							css[i] = charStyle.getLevelNumber(i);
						}
						lsitLevel = charStyle.getLevel();
						css[lsitLevel]++;
						continue_ = true;
					}
					else{
						def = ListUtil.createBulletDef();
						for(int i=0; i<css.length; i++){
							css[i] = 0;
						}
						lsitLevel = 0;
						
						Properties listProperty = ListUtil.getDefaultProperties(ss);
						// Levels without properties get the style sheet's default list properties,
						// and levels that already have properties keep them.
						for(int level=0; level<9; level++){
							ListLevel aListLevel = def.getLevel(level);
							if (aListLevel != null){
								if (aListLevel.getProperties() == null){
									aListLevel.setProperties(listProperty);
								}
							}
						}
						
						// List sheets changed here are restored right after applyList.
						changedListSheet = ListUtil.prepareListSheets(document, ranges, editorview.getSelectionStart(), editorview.getSelectionEnd());
					}
				}
				ListUtil.applyList(editorview, def, continue_, listId, lsitLevel, css, ranges);
				if (changedListSheet != null) {
					ListUtil.restoreListSheets(document, editorview.getSelectionStart(), changedListSheet);
				}
			} finally {
				// endUpdate sits in finally so the update begun above is closed even if applying
				// the list throws.
				document.endUpdate();
			}
			
			Document doc = editorview.getViewDocument();
			doc.getLayout().invalidate();
			
			// refresh
            SwingUtilities.invokeLater(new EditorRefreshTask(this, doc));
			
			// Adds the ranges captured before the update back only when the editor holds none
			// afterwards.
			if (editorview.getRanges() == null || editorview.getRanges().length == 0) {
				for (int i = 0; ranges != null && i < ranges.length; i++) {
					try {
						editorview.addSelection(ranges[i].start(), ranges[i].end(), false);
					} catch (DocumentException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
	
	}	
}
