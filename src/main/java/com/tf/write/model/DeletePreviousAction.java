/*
 * Handles backward deletion. actionPerformed wraps deletePrevious in a document update and then
 * adjusts the table cell selection to the caret. When dot and mark differ, every selected range is
 * removed, from last to first, after ChangeUtil.canDelete agrees. Otherwise, in a TableDocument, a
 * caret at a paragraph start steps down the merge state, clears indents or toggles off a list
 * before anything is deleted. A field, object or floating element just before the caret is
 * selected or unlinked instead. Failing these cases, one character or surrogate pair before the
 * caret is removed, and a call that removes nothing and does not return early gets the look and
 * feel's error feedback.
 */
package com.tf.write.model;

import com.tf.drawing.DrawingShape;
import com.tf.write.model.field.FieldConstants;
import com.tf.write.model.field.FieldInput;
import com.tf.write.model.field.FieldInstance;
import com.tf.write.model.field.FieldRange;
import com.tf.write.model.field.FieldRef;
import com.tf.writefilter.drawing.DrawingKeys;
import com.tf.writefilter.drawing.ShapeFormat;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.UIManager;

/**
 * Deletes the selected ranges, or the character before the caret.
 */
public class DeletePreviousAction extends EditorAction {

    /**
     * Passed on to ChangeUtil.canDelete with every deletion check.
     */
    boolean mergeWithPrevious;

    public DeletePreviousAction() {
        super("delete-previous");
    }

    public DeletePreviousAction(boolean partition) {
        this();
        this.mergeWithPrevious = partition;
    }

    /** handles the action */
    @Override
    public void actionPerformed(ActionEvent e_) {
        super.actionPerformed(e_);
        ActionTarget target = getTarget(e_);
        
        XMLDocument doc = (XMLDocument)target.getDocument();
        // Deletion and the later selection adjustment form one update batch, keyed to the caret
        // position before deletion.
        doc.beginUpdate(target.getCaretPosition());
        deletePrevious(e_);
        // Both selection bounds are the caret position as it stands after the deletion.
        CellOffsets.adjustSelection((DocumentEditor)target, doc, target.getCaretPosition(), target.getCaretPosition(), e_);
        doc.endUpdate();
    }

    private void deletePrevious(ActionEvent e_) {
        ActionTarget target = getTarget(e_);
        Range[] selection = target.getSelectedRanges();

        // Stays true only when nothing was removed. Early returns skip the error feedback at the
        // end, so only falling through with nothing removed triggers it.
        boolean default_result = true;
        if (target != null && target.isEditable()) {
            try {
                
                DocumentLimits docLimit = target.getDocument();
                XMLDocument doc = (XMLDocument) docLimit;
                EditorView view = target.getView();
                int end = view.getDot();
                int beforeEnd = view.getMark();
                // Dot differing from mark means a selection exists, so the selected ranges are
                // removed instead of a single character.
                if (end != beforeEnd) {
                    // remove the selected ranges, starting with the last one
                    Arrays.sort(selection);
                    ((EditableDocument) docLimit).beginUpdate(beforeEnd);
                    try {
                        if (!ChangeUtil.canDelete(e_, 
                                (DocumentEditor)target, mergeWithPrevious, selection)) {
                            return;
                        }
                        // Removing from the last range to the first keeps earlier offsets valid:
                        // with ranges [2,5) and [10,12), removing [10,12) first leaves [2,5)
                        // unchanged.
                        for (int i = selection.length - 1; i >= 0; i--) {
                            ChangeUtil.deleteRange(selection[i].getStart(), selection[i].getEnd(), (DocumentEditor)target);
                        }
                    } finally {
                        ((EditableDocument) docLimit).endUpdate();
                    }
                    default_result = false;
                } else if (end >= 0) {
                    boolean defaultResult = true;
                    // Only a TableDocument gets the paragraph, field and object cases below; other
                    // documents go straight to single-character removal.
                    if (docLimit instanceof TableDocument) {
                        if (!ChangeUtil.canDelete(e_, 
                                (DocumentEditor)target, mergeWithPrevious, selection)) {
                            return;
                        }

                        TableDocument tabDoc = (TableDocument) docLimit;
                        // The paragraph containing the caret; its start decides whether backspace
                        // acts on the paragraph's formatting.
                        Element cellBeforeEnd = tabDoc.getParagraphElement(end);

                        boolean deleteWhole = false;

                        // At a paragraph start, deleteWhole routes the keystroke to formatting
                        // changes instead of text removal.
                        if (end == cellBeforeEnd.getStart()) {
                            deleteWhole = true;
                        } else {
                            // Otherwise the loop walks backwards one run at a time from the
                            // character just before the caret.
                            int pos = end-1; 
                            if(pos >= 0) {
                            	do {
                            		if(doc.getElement(pos, XML.Tag.RUN) == null) { break; }
                                    
                                    Element cellBefore = doc.getElement(pos, XML.Tag.RUN);
                                    // Stops at a run that reaches past the caret.
                                    if(cellBefore.getEnd() > end) { break; }
                                    
                                    // skip drawing shapes in front of the caret
									DrawingShape shape = ModelUtil.getDrawingShape(
                                            doc.getCharacterElement(cellBefore.getStart()).getAttributes());
                                    // A shape with no format, or a floating format, is stepped
                                    // over by moving end to its run start. If the examined
                                    // position is the paragraph start, the caret is treated as
                                    // being at the paragraph start.
                                    if(shape != null && (shape.getProperty(DrawingKeys.FORMAT) == null
                                            || ((ShapeFormat)shape.getProperty(DrawingKeys.FORMAT)).isFloating())) {
                                    	end = cellBefore.getStart();
                                        
                                        if(pos == cellBeforeEnd.getStart()) {
                                            deleteWhole = true;
                                            break;
                                        }
                                    } else if(cellBefore.getEnd() - cellBefore.getStart() > 1){
                                        // the element before is not empty: stop skipping
                                        break;
                                    }
                                    
									// Continues with the character just before the run just
									// examined; single-character runs that are not skippable
									// shapes are also stepped over.
									pos = cellBefore.getStart() - 1;
								} while (pos >= 0);
                            }
                        }

                        if (deleteWhole) {
                            // Each backspace at the paragraph start steps the merge state down by
                            // one (2 to 1, 1 to 0) and deletes nothing.
                            if (ModelUtil.getMergeState(cellBeforeEnd.getAttributes()) == 1) {
                                AttributeSetWrapper attr = new AttributeSetWrapper();
                                ModelUtil.setMergeState(attr, 0);
                                tabDoc.setParagraphAttributes(end, 1, attr, false);
                                return;
                            } 
                            else if (ModelUtil.getMergeState(cellBeforeEnd.getAttributes()) == 2) {
                                AttributeSetWrapper attr = new AttributeSetWrapper();
                                ModelUtil.setMergeState(attr, 1);
                                tabDoc.setParagraphAttributes(end, 1, attr, false);
                                return;
                            } 
                            else {
                                // reset the left and right indents of the paragraph to 0
                                boolean edited = false;
                                // Left and right indents are reset to 0 when set to something
                                // other than 0 or -1. If either one changes, that change is the
                                // whole action; for example, a left indent of 720 with a right
                                // indent of -1 resets only the left one.
                                AttributeSetWrapper attr = new AttributeSetWrapper(cellBeforeEnd.getAttributes());
                                
                                int leftInd = ModelUtil.getLeftIndent(attr);
                                if (leftInd != -1 && leftInd != 0) {
                                    ModelUtil.setLeftIndent(attr, 0);
                                    edited = true;
                                }
                                int rightInd = ModelUtil.getRightIndent(attr);
                                if (rightInd != -1 && rightInd != 0) {
                                    ModelUtil.setRightIndent(attr, 0);
                                    edited = true;
                                }
                                
                                if (edited) {
                                    tabDoc.setParagraphAttributes(end, 1, attr, true);
                                    return;
                                }
                                
                                // toggle off the list of the paragraph
                                if (ModelUtil.isListParagraph(cellBeforeEnd.getAttributes())) {
                                	
                                    // The list format found over the span from the smaller of
                                    // caret and mark, of length their distance plus one, is
                                    // captured before the list command runs and applied again
                                    // afterwards if one was found.
                                    StyleSheet2 sh = doc.getStyleSheet();
                                    ListFormat listFormat = ModelUtil.getListFormat(cellBeforeEnd.getAttributes(), sh);
                                    
									doc.beginUpdate(end);
									ListFormat lf = ListUtil.findListFormat(doc, 
                                            Math.min(end, beforeEnd), Math.abs(end - beforeEnd) + 1);
									
									// The command name is chosen by list kind: bullet lists run
									// ListBullet and numbered lists run ListNumbered.
									if (ListUtil.isBulletList(sh, listFormat)) {
                                        ((DocumentEditor)target).getCommandPerformer().perform("ListBullet", e_);
									}
									else if (ListUtil.isNumberedList(sh, listFormat)) {
                                        ((DocumentEditor)target).getCommandPerformer().perform("ListNumbered", e_);
									}
                                    
									if (lf != null) {
                                        ListUtil.applyListFormat(doc, 
                                                Math.min(end, beforeEnd), lf);
                                    }
                                    
                                    doc.endUpdate();
                                    // Setting this false makes the method return before any
                                    // character is removed.
                                    defaultResult = false;
                                }
                            }
                        }


                        // At a paragraph start with no formatting change, the last child's
                        // attributes of a non-empty previous paragraph are copied onto the last
                        // character of the caret's paragraph. Handling then continues to the
                        // removal of the character before the caret.
                        if (deleteWhole && defaultResult && end > 0) {
                            Element lastParagraphOfPrevCell = ((XMLDocument)docLimit).getParagraphElement(end-1);
                            
                            if (lastParagraphOfPrevCell.getEnd() - lastParagraphOfPrevCell.getStart() > 1) {
                                // apply the attributes of the previous paragraph's last child
                                Element lastPara = lastParagraphOfPrevCell.getChild(lastParagraphOfPrevCell.getChildCount() - 1);
                                AttributeSetWrapper atts = new AttributeSetWrapper();
                                atts.addAttributes(lastPara.getAttributes());
                                
                                ((XMLDocument)docLimit).setCharacterAttributes(cellBeforeEnd.getEnd() -1, 1, atts, true);
                            }
                        }


						// The checks below look at the element just before the caret, so they need
						// end > 0.
						if (end > 0) {
						    final XMLDocument xmlDoc = (XMLDocument) target.getDocument();
                            final DocumentEditor controller = (DocumentEditor)target;
						    Element textElem = xmlDoc.getElement(end-1, XML.Tag.TEXT);
                            // a field before the caret
                            if(ModelUtil.isFieldText(textElem.getAttributes()) && ModelUtil.getField(textElem.getAttributes()) != null) {
                                FieldRange fIndex = FieldRef.findField(textElem.getStart(), xmlDoc);
                                // Requires a found field with a valid range.
                                if(fIndex != null && fIndex.start >= 0 && fIndex.end > 0) {
                                    FieldInput fFis = new FieldInput(fIndex, xmlDoc);
                                    try {
                                        FieldInstance fld = FieldInstance.parse(fFis, xmlDoc, null);
                                        // A hyperlink field ending exactly at the caret gets its
                                        // character style reset to "Default Paragraph Font" over
                                        // the whole field. The caret then moves one position back
                                        // and FieldUnlink runs, all inside one update.
                                        if(fld != null && "Hyperlink".equalsIgnoreCase(fld.getName()) && fIndex.end == end) {
                                            // reset the hyperlink's character style and unlink it
                                            xmlDoc.beginUpdate(end);
                                            AttributeSetWrapper asw = new AttributeSetWrapper();
                                            Properties defaultFont = xmlDoc.getStyleSheet().getStyleByName(
                                                    "Default Paragraph Font");
                                            asw.addAttribute(ModelUtil.STYLE, defaultFont);
                                            // The style id is null when the style sheet has no
                                            // style by that name.
                                            asw.addAttribute(ModelUtil.CHARACTER_STYLE, defaultFont != null ? defaultFont.getStyleId() : null);
                                            xmlDoc.setCharacterAttributes(fIndex.start, fIndex.end-fIndex.start, asw, false);
                                            Action unlinkAction = controller.getActions().getAction((Object) "FieldUnlink");
                                            ActionEvent unlinkActionEvt = new ActionEvent(
                                                    controller, ActionEvent.ACTION_PERFORMED,
                                                    "FieldUnlink");
                                            controller.setCaretPosition(end-1);
                                            unlinkAction.actionPerformed(unlinkActionEvt);
                                            xmlDoc.endUpdate();
                                            return;
                                        }
                                    } catch(FieldConstants ex) {
                                        ex.printStackTrace();
                                        return;
                                    }
                                    // select the whole field
                                    controller.select(fIndex.start, fIndex.end);
                                    return;
                                }
                            }
                            // An object or floating element starting exactly at the caret blocks
                            // the deletion.
                            Element el = xmlDoc.getObjectElement(end);
                            if(el == null) {
                                el = xmlDoc.getFloatingElement(end);
                            }
                            
                            if(el != null) {
                                if(el.getStart() == end) {
                                    return;
                                }
                            }
                            else {
                                // An object or floating element ending before the caret is
                                // selected from one position before its start to its end.
                                el = xmlDoc.getObjectElement(end-1);
                                if(el == null) {
                                    el = xmlDoc.getFloatingElement(end-1);
                                }
                                if(el != null) {
                                    // select this element
                                    controller.select(el.getStart()-1, el.getEnd());
                                    return;
                                }
                                else if(end == textElem.getEnd()) {
                                    el = xmlDoc.getObjectElement(textElem.getStart()-1);
                                    if(el == null) {
                                        el = xmlDoc.getFloatingElement(textElem.getStart()-1);
                                    }
                                    if(el != null && ModelUtil.isSelectable(el.getAttributes())) {
                                        // select this element
                                        controller.select(el.getStart()-1, textElem.getEnd());
                                        return;
                                    }
                                } 
                            }
                            // A caret at a table's start deletes nothing.
                            el = xmlDoc.getElement(end, XML.Tag.TABLE);
                            if(el != null && end == el.getStart()) {
                                return;
                            }
						}
                    }
                    
                    if (!defaultResult) {
                        return;
                    }
                    
                    // remember that this might be a surrogate pair!
                    int c = 1;
                    // Needs at least two characters before the caret to read a pair.
                    if(end > 1) {
                        final String removeAmount = docLimit.getText(end-2, 2);
                        final char c1 = removeAmount.charAt(0);
                        final char c2 = removeAmount.charAt(1);
                        if(c1 >= 0xD800 && c1 <= 0xDBFF && c2 >= 0xDC00 && c2 <= 0xDFFF) {
                            c++;
                        }
                        
                    }
                    
                    // At offset 0 there is nothing to remove, so the error feedback follows.
                    if (end > 0) {
                        // beforeRemove receives the same offset and length that are then removed.
                        EditorAction.beforeRemove(
                                target, end - c, c);
                        docLimit.remove(end-c, c);
                        default_result = false;
                    }
                }
            } catch (DocumentException e) {
            }
        }
        if (default_result) {
            // Uses the Swing look and feel's error feedback, typically a beep, with the target as
            // the component.
            UIManager.getLookAndFeel().provideErrorFeedback(target);
        }
    }
}
