package com.tf.write.model;

import com.tf.write.debug.Debug;

import java.awt.event.ActionEvent;
import java.util.Set;

/**
 * Moves the selected paragraphs one list or outline level down.
 */
public class DemoteListAction extends EditorAction {

    /**
     * Creates the object.
     */
    public DemoteListAction() {
        super("Demote");
    }

    /**
     * Demotes every paragraph in the selection, or the paragraph at the
     * caret when nothing is selected.
     * 
     * @param ae
     *            the action event
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        DocumentEditor author = (DocumentEditor) getTarget(ae);
        if (author == null) {
            return;
        }
        XMLDocument doc = (XMLDocument) author.getDocument();
        StyleSheet2 ss = doc.getStyleSheet();
        Range[] ranges = author.getSelectionRanges();
        Element elem = null;
        // the lists of the paragraphs are renumbered after their levels change, in the same edit
        Set<?> ids = ListUtil.collectListIds(ranges, author.getSelectionStart(), doc);
        doc.beginUpdate(author.getSelectionStart());
        // With a selection, every paragraph in every range is demoted inside one update. Without
        // one, only the caret paragraph is demoted.
        if ((ranges != null) && (ranges.length > 0)) {
            doc.beginUpdate(author.getSelectionStart());
            for (int i = 0; i < ranges.length; i++) {
                int start = ranges[i].start();
                int end = ranges[i].end();
                // Jumping to the paragraph end demotes each paragraph once, and stepping one
                // offset when none is found keeps the loop finite.
                for (int le = start; le < end;) {
                    elem = doc.getElement(le, XML.Tag.PARAGRAPH);
                    if (elem != null) {
                        demoteElement(elem, doc, ss);
                        le = elem.getEnd();
                    } else {
                        // there may be no paragraph at this offset
                        if (Debug.enabled) {
                            Debug.check(false);
                        }
                        le++;
                    }
                }
            }
            doc.endUpdate();
        } else {
            elem = doc.getElement(author.getSelectionStart(), XML.Tag.PARAGRAPH);
            if (elem != null) {
                demoteElement(elem, doc, ss);
            } else {
                if (Debug.enabled) {
                    Debug.check(false);
                }
            }
        }
        ListUtil.refreshListsFor(doc, author.getSelectionStart(), ids);
        doc.endUpdate();
    }

    /**
     * There are three cases: an explicit list level, a level style, and a style with no list
     * level.
     */
    private void demoteElement(Element elem, XMLDocument doc, StyleSheet ss){
        Properties assignedStyle = (Properties) elem.getAttributes().getAttribute(ModelUtil.STYLE);
        int level = -1;
        if (elem.getAttributes().isDefined(ModelUtil.LIST_LEVEL)) {
            level = ModelUtil.getListLevel(elem.getAttributes());
        }
        if (level >= 0) {
            int newLevel;
            // The level is capped at 8, so 3 becomes 4 and 8 stays 8.
            if (level == (0x8 ))
                 newLevel = level;
            else 
                newLevel = level + 1;
            //if the paragraph already has the level attribute use that
            //level to set the attribute
            AttributeSetWrapper aSet = new AttributeSetWrapper();
            aSet.addAttribute(ModelUtil.LIST_LEVEL, elem.getAttributes().getAttribute(ModelUtil.LIST_LEVEL));
            ModelUtil.setListLevel(aSet, newLevel);
            // A length of 1 touches only the paragraph containing its start offset.
            doc.setParagraphAttributes(elem.getStart(), 1, aSet, false);
        } else if ((assignedStyle != null)) {
            if (ModelUtil.isLevelStyle(assignedStyle)) {
                //lower the level using that style's level
                int id = ModelUtil.getStyleLevel(assignedStyle);
                // The style level is capped at 9, so 2 gives built-in style 3 and 9 stays 9.
                if( id == (0x9 ))
                    id = 9;
                else 
                    id = id +1;
                Properties demotedStyle = ss.getBuiltinStyle(id);

                if (demotedStyle != null) {
                    AttributeSet aSet = new AttributeSetWrapper();
                    aSet.addAttribute(ModelUtil.STYLE, demotedStyle);
                    doc.setParagraphStyle(elem.getStart(), 1, aSet, false,true);
                } else {
                    if (Debug.enabled) {
                        Debug.check(false);
                    }
                }
            } else if (ModelUtil.getListLevel(assignedStyle)<0) {
                //assign the Body List style
                Properties bodyList = ss.getBuiltinStyle(2);
                
                //apply the style
                if (bodyList != null) {
                    // A style whose list level is negative is replaced by built-in style 2; other
                    // non-level styles are left unchanged.
                    AttributeSet aSet = new AttributeSetWrapper();
                    aSet.addAttribute(ModelUtil.STYLE, bodyList);
                    doc.setParagraphStyle(elem.getStart(), 1, aSet, false,true);
                } else {
                    if (Debug.enabled) {
                        Debug.check(false);
                    }
                }
            }
        } else {
            // A paragraph with neither a list level nor a style is not changed.
            if (Debug.enabled) {
                Debug.check(false);
            }
        }
    }      
}
