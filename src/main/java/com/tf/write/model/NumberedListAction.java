/*
 * Turns the selected paragraphs into a numbered list. If the first selected paragraph already
 * belongs to a numbered list, that list's id is reused. Otherwise list markup is stripped from the
 * selection and numbering continues a neighbouring numbered list, trying the preceding one first
 * and then the following one, or else uses a new definition built from a template.
 * ListUtil.applyList does the work inside a beginUpdate/endUpdate bracket, then earlier lists are
 * refreshed and the view redrawn.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.util.Set;

import javax.swing.SwingUtilities;

public class NumberedListAction extends BaseAction
{
    public NumberedListAction()
    {
        super("numbered-list");
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        super.actionPerformed(evt);
        ActionTarget target = getTarget(evt);
        if (target instanceof DocumentEditor)
        {
            DocumentEditor editor = (DocumentEditor)target;

            XMLDocument ed = (XMLDocument)editor.getDocument();
            Range[] r = editor.getRanges();
            try
            {
                // endUpdate in the finally block closes this bracket even when the list handling
                // throws.
                ed.beginUpdate(editor.getSelectionStart());
                StyleSheet2 sheet = ed.getStyleSheet();
                ListStyleDef def = null;
                int listIDref = -1;
                int l = 0;
                boolean nbrAdjacent = false;
                // Holds one start value per list level; the nine entries match the nine levels
                // walked when a new definition is built.
                int[] seed = new int[9];
                Set prevLists = null;

                // Collected before anything changes, so the lists the selection belonged to can be
                // renumbered after applyList.
                prevLists = ListUtil.collectListIdsInRange(ed, r, editor.getSelectionStart(), editor.getSelectionEnd());

                Element start = ed.getParagraphElement(editor.getSelectionStart());
                CharStyle b = ModelUtil.getListInfo(start.getAttributes(), sheet);
                // If the paragraph is already numbered, only its list id is passed on, with def
                // null, level 0, all-zero seeds and no adjacency.
                if (b != null && !ListUtil.isNoNumbering(ListUtil.findListForParagraph(sheet, b)))
                {
                    AttributeSetWrapper a = new AttributeSetWrapper(start.getAttributes().copyAttributes());
                    a.removeAttribute(ModelUtil.NUMBERING);
                    listIDref = b.getListId();
                }
                else
                {
                    // Clears the list reference and level from the first paragraph, then list
                    // membership across every range, or across the plain selection when there are
                    // no ranges.
                    ModelUtil.removeListReference(start.getAttributes());
                    ModelUtil.removeListLevel(start.getAttributes());

                    if (r != null && r.length > 0)
                    {
                        for (int i = 0; i < r.length; i++)
                        {
                            ListUtil.removeListRange(r[i].start(), r[i].end(), ed);
                        }
                    }
                    else
                    {
                        ListUtil.removeListRange(editor.getSelectionStart(), editor.getSelectionEnd(), ed);
                    }
                    Element preceding = null;
                    preceding = ListUtil.findPrecedingListParagraph((ActionTarget)editor);
                    Element nextPara = null;

                    nextPara = ed.getParagraphElement(start.getEndOffset());

                    if (preceding != null)
                    {
                        // continue the numbering of the preceding list
                        b = ModelUtil.getListInfo(preceding.getAttributes(), sheet);
                        def = ListUtil.findListForParagraph(sheet, b);
                        if (ListUtil.hasNumbering(def))
                        {
                            listIDref = b.getListId();
                            for (int i = 0; i < seed.length; i++)
                            {
                                seed[i] = b.getLevelStart(i);
                            }
                            l = b.getLevel();
                            // When continuing after the preceding paragraph, the start value at
                            // its level moves up by one; for example, level 1 with start 3 gives
                            // seed[1] = 4.
                            seed[l]++;
                            nbrAdjacent = true;
                        }
                        else
                        {
                            def = null;
                        }
                    }

                    // The following paragraph is tried only when the preceding one is missing or
                    // not numbered.
                    if (def == null && nextPara != null)
                    {
                        b = ModelUtil.getListInfo(nextPara.getAttributes(), sheet);
                        def = ListUtil.findListForParagraph(sheet, b);
                        if (ListUtil.hasNumbering(def))
                        {
                            listIDref = b.getListId();
                            for (int i = 0; i < seed.length; i++)
                            {
                                seed[i] = b.getLevelStart(i);
                            }
                            l = b.getLevel();
                            // When joining before the next paragraph, its level start drops by one
                            // but not below zero: start 1 becomes 0, and start 0 stays 0.
                            if (seed[l] > 0)
                            {
                                seed[l]--;
                            }
                            nbrAdjacent = true;
                        }
                        else
                        {
                            def = null;
                        }
                    }

                    // If there is no numbered neighbour, a fresh definition from the template
                    // starts at level 0 with zero seeds.
                    if (def == null)
                    {
                        def = ListUtil.newRandomStyleFromTemplate();
                        for (int i = 0; i < seed.length; i++)
                            seed[i] = 0;
                        l = 0;
                        Properties dummy = ListUtil.newListDef(sheet);
                        for (int i = 0; i < 9; i++)
                        {
                            ListLevel ll = def.getLevel(i);
                            // Levels without a character style get the properties from newListDef;
                            // levels that already have one keep it.
                            if (ll != null && ll.getCharacterStyle() == null)
                                ll.setCharacterStyle(dummy);
                        }
                    }
                }

                // nbrAdjacent is true only when the seeds and list id came from a neighbouring
                // paragraph.
                ListUtil.applyList(editor, def, nbrAdjacent, listIDref, l, seed, r);

                if (prevLists != null)
                {
                    ListUtil.refreshListsFor(ed, editor.getSelectionStart(), prevLists);
                }
            }
            finally
            {
                ed.endUpdate();
            }
            // The view is refreshed at once, and a RepaintTask is also queued on the event thread.
            final Document doc = editor.getOwner();
            (doc.getView()).refresh();

            SwingUtilities.invokeLater(new RepaintTask(this, doc));

            // If ranges existed before but the editor now has none, each saved range is
            // re-rendered through updateRange; a failure on one range is printed and the remaining
            // ranges still run.
            if (r != null && (editor.getRanges() == null || editor.getRanges().length == 0))
            {
                // Force update
                for (int i = 0; i < r.length; i++)
                {
                    try
                    {
                        editor.updateRange(r[i].start(), r[i].end(), false);
                    }
                    catch (DocumentException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
}
