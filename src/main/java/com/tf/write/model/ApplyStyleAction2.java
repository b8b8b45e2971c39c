/*
 * Applies a named style to the editor's selection and picks the path by the style's wType value:
 * paragraph, character, table or list. If the style sheet has no style of that name, a paragraph
 * style is first built from the caret paragraph's style. All document changes run between
 * beginUpdate and endUpdate. The lists the selection belonged to beforehand are renumbered at the
 * end. After the update, the sheet's current style is set and a StyleAppliedTask is queued on the
 * Swing event thread.
 */
package com.tf.write.model;

import com.tf.write.viewer.action.InsertTable;
import com.tf.write.viewer.ui.dlg.StyleNameGenerator;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Apply a style to the current paragraph.
 */
public class ApplyStyleAction2 extends BaseAction {

    /**
     * Name of the style to apply; when it is null, actionPerformed returns before touching the
     * document.
     */
    private String styleName;

    public ApplyStyleAction2(String name, String styleName) {
        super(name);
        this.styleName = styleName;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        super.actionPerformed(ae);
        ActionTarget tc = getTarget(ae);
        if (!(tc instanceof DocumentEditor)) {
            return;
        }
        DocumentEditor author = (DocumentEditor) tc;
        if (styleName == null) {
            return;
        }
        XMLDocument doc = (XMLDocument) author.getDocument();
        if (doc == null) {
            return;
        }
        Range[] ranges = author.getSelectionRanges();
        int caret = author.getSelectionStart();
        // Collected before any change, so that the lists the selection belonged to beforehand can
        // still be renumbered at the end.
        Set<?> ids = ListUtil.collectListIds(ranges, caret, doc);
        StyleSheet styleSheet = doc.getStyleSheet();
        Properties paraStyle = styleSheet.getStyleByName(styleName);
        try {
            // endUpdate sits in the finally block, so the early returns below still close the
            // update; those returns also skip setCurrentStyle and StyleAppliedTask.
            doc.beginUpdate(author.getSelectionStart());
            if (paraStyle == null) {
                // The caret paragraph's current style becomes the base attributes of the new
                // style.
                Properties targetProps = (Properties) doc.getElement(author.getSelectionStart(), 
                		XML.Tag.PARAGRAPH).getAttributes().getAttribute(ModelUtil.STYLE);
                Vector<String> names = new Vector<String>();
                // Every non-null style name is gathered so that the generated name does not clash
                // with any of them.
                Vector<?> styles = ModelUtil.getStyles(doc.getStyleSheet());
                for (int i = 0; i < styles.size(); i++) {
                    if(styles.get(i)!=null){
                        names.addElement(((Properties)styles.get(i)).getName());
                    }
                }
                String newName = StyleNameGenerator.createUniqueName(
                    names, doc.getStyleSheet(), "");
                // The style is stored under the generated name, but its NAME and STYLE_ID are set
                // to the requested name. wType is forced to paragraph, so a newly created style
                // always takes the paragraph branch.
                paraStyle = doc.getStyleSheet().addStyle(newName, targetProps);
                paraStyle.addAttribute(XML.Tag.NAME, styleName);
                paraStyle.addAttribute(XML.Tag.STYLE_ID, styleName);
                paraStyle.addAttribute(AttributeName.wType, "paragraph");
                doc.getStyleManager().addStyle(styleName);
            }
            String type = (String) paraStyle.getAttribute(
                AttributeName.wType);
            if (type == null) {
                return;
            }
            if (type.equals("paragraph")) {
                HashSet<Integer> idSet = new HashSet<Integer>();
                Element element;
                int start = author.getSelectionStart();
                int end = author.getSelectionEnd();
                int inc = 0;
                // Each pass reads the paragraph at i and jumps to its end, so each paragraph is
                // visited once. For a selection 10..40 over paragraphs [5,20) and [20,50), i takes
                // 10 and then 20, and the loop stops at 50. An empty selection visits none.
                for (int i = start; i < end; i = element.getEnd()) {
                    element = doc.getParagraphElement(i);
                    CharStyle cStyle = ModelUtil.getCharStyle(element.getAttributes(), styleSheet);
                    if (cStyle != null) {
                        idSet.add(new Integer(cStyle.getId()));
                    }
                }
                // The set removes duplicate list ids; it is copied into an int array for
                // refreshListsByIds.
                int[] targets = new int[idSet.size()];
                int temp = 0;
                for (Iterator<?> it = idSet.iterator(); it.hasNext();) {
                    targets[temp++] = ((Integer) it.next()).intValue();
                }
                AttributeSet changes = new AttributeSetWrapper();
                changes.addAttribute(ModelUtil.STYLE, paraStyle);
                setParagraphAttributes(author, changes, false,true);
                // The lists the paragraphs used before restyling are renumbered after the new
                // style is set.
                ListUtil.refreshListsByIds(doc, caret, targets);
                CharStyle cStyle = ModelUtil.getCharStyle(paraStyle, styleSheet);
                if (cStyle != null) {
                    int cId = -1;
                    int numIds = 0;
                    int[] numId = new int[9];
                    boolean ifUsePrevious = true;
                    // If the following paragraph's list is numbered, numbering continues from it.
                    // Its level-0 value is taken (numIds is 0) and raised by one, so 3 becomes 4.
                    CharStyle cStyle_next = ListUtil.getNextCharStyle(author, cStyle);
                    if (cStyle_next != null) {
                        ListStyleDef numStyle_next = ListUtil.getListStyleDef(styleSheet, cStyle_next);
                        if (numStyle_next != null &&
                        		ListUtil.isNumbered(numStyle_next)) {
                            cId = cStyle_next.getId();
                            numId[numIds] = cStyle_next.getLevelValue(numIds);
                            numId[0]++;
                            
                            ListUtil.applyList(author, 
                            		numStyle_next, ifUsePrevious, cStyle.getId(), 0, numId, ranges);
                        }
                    } else {
                        // Without a following list style, the list restarts with all nine level
                        // values at zero.
                        ListStyleDef numStyle = ListUtil.getListStyleDef(styleSheet, cStyle);
                        for (int k = 0; k < numId.length; k++) {
                         numId[k] = (short) 0;
                        }
                        ListUtil.applyList(author, 
                       		 numStyle, ifUsePrevious, cStyle.getId(), 0, numId, ranges);
                    }
                }
            } else if (type.equals("character")) {
                AttributeSet changes = new AttributeSetWrapper();
                changes.addAttribute(ModelUtil.STYLE, paraStyle);
                setCharacterAttributes(author, changes, false, true);
            } else if (type.equals("table")) {
                int start = author.getSelectionStart();
                // A table at the caret is restyled in place. Otherwise a new table is inserted
                // through InsertTable, using the table style derived from the style id.
                Element element = doc.getElement(start, XML.Tag.TABLE);
                if (element != null) {
                    AttributeSet changes = new AttributeSetWrapper();
                    changes.addAttribute(ModelUtil.STYLE, paraStyle);
                    doc.setElementAttributes(start, changes, false);
                } else {
                    InsertTable insertTable = new InsertTable();
                    ActionEvent ae2 = new ActionEvent(author,
                        ActionEvent.ACTION_PERFORMED, "InsertTable");
                    insertTable.setTableStyle(
                        ModelUtil.getTableStyle(paraStyle.getStyleId()));
                    insertTable.actionPerformed(ae2);
                }
            } else if (type.equals("list")) {
                // For the "No List" style, the caret paragraph's current list kind decides which
                // action is fired, numbered or bulleted. If the kind is neither, nothing is fired.
                if ("No List".equals((String) paraStyle.getAttribute(
                    XML.Tag.NAME))) {
                    Element element = doc.getParagraphElement(author.getSelectionStart());
                    CharStyle cStyle = ModelUtil.getCharStyle(element.getAttributes(), styleSheet);
                    Object button = null;
                    ListStyleDef styleDef = ListUtil.getListStyleDef(styleSheet, cStyle);
                    if (ListUtil.isNumbered(styleDef)) {
                        NumberedListAction list = new NumberedListAction();
                        list.actionPerformed(new ActionEvent(author,
                             ActionEvent.ACTION_PERFORMED,
                             "NumberedList"));
                     } else if (ListUtil.isBulleted(styleDef)) {
                        BulletListAction list = new BulletListAction();
                        list.actionPerformed(new ActionEvent(author,
                             ActionEvent.ACTION_PERFORMED,
                             "BulletedList"));
                     }
                } else {
                    CharStyle cStyle = ModelUtil.getCharStyle(paraStyle, styleSheet);
                    if (cStyle == null) {
                        return;
                    }
                    int cId = -1;
                    int numIds = 0;
                    int[] numId = new int[9];
                    boolean ifUsePrevious = false;
                    ListStyleDef numStyle = ListUtil.getListStyleDef(styleSheet, cStyle);
                    if (numStyle != null) {
                        cId = cStyle.getId();
                        for (int k = 0; k < numId.length; k++) {
                            // All nine level values are copied from the style; a level-0 value of
                            // -1 is replaced by 0 just below.
                            numId[k] = cStyle.getLevelValue(k);
                            if (numId[k] != 0) {
                                numIds = k;
                            }
                        }
                        if (numId[0] == -1) {
                            numId[0] = (short) 0;
                        }
                        ListUtil.applyList(author, 
                        		numStyle, ifUsePrevious, cStyle.getId(), 0, numId, ranges);
                    }
                }
            }
            // The ids were gathered before the update began; a null or empty set means the
            // selection was in no list.
            if (ids != null && ids.size() > 0) {
                ListUtil.refreshListsFor(doc, caret, ids);
            }
        }
        finally {
            doc.endUpdate();
        }
        // This runs only when the update finished without an early return.
        styleSheet.setCurrentStyle((String) paraStyle.getAttribute(
            XML.Tag.NAME));
        // invokeLater defers the task until the events already queued have been handled.
        SwingUtilities.invokeLater (new StyleAppliedTask(this, author));
    }

}
