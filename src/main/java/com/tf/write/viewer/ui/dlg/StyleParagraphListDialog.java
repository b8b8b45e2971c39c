package com.tf.write.viewer.ui.dlg;

import com.tf.write.WriteWindow;
import com.tf.write.model.Element;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.CharStyle;
import com.tf.write.model.Properties;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.ActionTarget;
import com.tf.write.model.AttributeSetWrapper;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.StyleSheet;
import com.tf.write.model.ListStyleDef;
import com.tf.write.model.ListLevel;
import com.tf.write.model.ListUtil;
import com.tf.write.model.Range;
import com.tf.write.model.Document;
import com.tf.write.model.constant.NumberingTemplates;
import com.tf.write.resource.ResourceLoader;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * List dialog<p>
 */
@SuppressWarnings("serial")
public class StyleParagraphListDialog extends TemplateDialog implements ListStyleHost {
  /**
   * Component names looked up through getComponent. The bullet list sits on tab 0 and the
   * numbering list on tab 1.
   */
  public static final String STYLE_LIST_ID = "IDC_STYLE_LIST";
  public static final String NUM_STYLE_LIST_ID = "IDC_NUM_STYLE_LIST";
  private static final int STYLE_TAB_INDEX = 0;
  private static final int NUM_TAB_INDEX = 1;
  /**
   * Both style lists start with "None" at index 0 and the custom item at index 1. Template i is
   * shown at index i + 2.
   */
  private static final int NONE_INDEX = 0;
  private static final int CUSTOM_INDEX = 1;
  private BulletPreview stylePreview;
  private NumberPreview numberPreview;
  private String customTypographyName;
  private ListStyleDef currentStyle;
  private int currentStyleIndex;
  private CharStyle initialParagraphStyle;
  CharStyle continueParagraphStyle;
  boolean customizeActive;
  private int highestLevel;
  /**
   * One counter per list level. Both arrays hold nine levels (0..8), matching the fixed loops over
   * 9 levels elsewhere.
   */
  private int[] levelNumbers;
  private int[] continueNumbers;
  private Properties targetParagraph;

  private StyleSheet styleSheet;
  private ActionTarget editorContext;
  private XMLDocument document;
  private int cursorOffset;
  private Range[] bulletStyles;
  private boolean updating;

  public StyleParagraphListDialog(WriteWindow p_appFrame) {
    super(p_appFrame, true, "com/tf/write/viewer/ui/dlg/template/DlgParagraphList.ui", ResourceLoader.getBundle());
    ready = initialize();
    // initialize() refreshes both previews, which sets updating. Clearing it here means only a
    // later user change counts as a change for apply().
    setUpdating(false);
  }

  /**
   * Creates the dialog for the given paragraph properties, owned by another dialog.
   */
  public StyleParagraphListDialog(Dialog p_rootTopLevel, Properties p_target) {
    super(p_rootTopLevel, true, "com/tf/write/viewer/ui/dlg/template/DlgParagraphList.ui", ResourceLoader
      .getBundle());
    if (p_target == null) {
      ready = false;
    } else {
      targetParagraph = p_target;
      ready = initialize();
    }
    setUpdating(false);
  }

  static public void show(WriteWindow p_appFrame) {
    StyleParagraphListDialog dlg = new StyleParagraphListDialog(p_appFrame);
    if (ready) {
      dlg.setVisible(true);
    } else {}
  }

  static public void show(Dialog p_rootTopLevel, Properties p_target) {
    StyleParagraphListDialog dlg = new StyleParagraphListDialog(p_rootTopLevel, p_target);
    if (ready) {
      dlg.setVisible(true);
    } else {}
  }

  @Override
  public void apply() {
    // If the paragraph already has a char style and nothing was changed since opening, OK closes
    // without editing the document.
    if (initialParagraphStyle == null || isUpdating()) {} else {
      finish();
      return;
    }

    XMLDocument doc = (XMLDocument) getEditor().getDocument();

    JTabbedPane tabbedPane = (JTabbedPane) getComponent("IDC_TABBED_PANE");
    // Tab 0 reads the bullet list; any other tab reads the numbering list.
    JList style_list = (JList) getComponent(tabbedPane.getSelectedIndex() == 0 ? STYLE_LIST_ID
      : NUM_STYLE_LIST_ID);
    ListStyleDef style = getSelectedStyle(style_list);
    // null when "None" or nothing is selected

    // Get continue numbering flag
    boolean continueNumbering = tabbedPane.getSelectedIndex() == NUM_TAB_INDEX ? isChecked("IDC_CONTINUE")
      : false;

    // checks if we select the same style list and same levels with initial selected list. If so, we
    // don't have to do anything
    if (continueNumbering && initialParagraphStyle != null && currentStyle != null
      && currentStyle.hasSameLevels(getSelectedStyle(style_list))
      && (continueParagraphStyle == null || continueParagraphStyle.getListNo() == initialParagraphStyle
        .getListNo())) {
      finish();
      return;
    }

    // move the paragraphs of the current list into the list being continued
    if (customizeActive && initialParagraphStyle != null) {
      // continueParagraphStyle is set here. customizeActive only becomes true in the IDC_CONTINUE
      // branch that found a preceding style.
      int new_listNo = continueParagraphStyle.getListNo();

      boolean shouldUndo = false;
      int i = cursorOffset;
      try {
        // beginEdit/endEdit bracket all paragraph changes below as one edit. The finally block
        // closes it even if a change throws.
        shouldUndo = true;
        doc.beginEdit(cursorOffset);

        // Walk from the cursor to the end, moving every paragraph of the current list (listNo ==
        // currentStyleIndex) to the continued list. i jumps to each paragraph's end, so each
        // paragraph is visited once.
        while (i < doc.getLength()) {
          Element e = doc.getParagraphElement(i);

          CharStyle cs = ModelUtil.getCharStyle(e.getAttributes(), styleSheet);
          if (cs != null && cs.getListNo() == currentStyleIndex) {

            AttributeSetWrapper p =new AttributeSetWrapper();
            CharStyle styleChange = cs.copy();
            styleChange.setListNo(new_listNo);
            ModelUtil.putCharStyle(p, styleChange);

            // A one-character range at the paragraph start addresses that single paragraph.
            doc
              .setParagraphAttributes(e.getStartOffset(), 1, p, false);
          }

          i = e.getEndOffset();
        }

        // clean up the numbering level styles
        int[] changeList = { new_listNo };
        // Only the target list number is passed to the cleanup.
        ListUtil.cleanupListStyles(doc, cursorOffset, changeList);
      } finally {
        if (shouldUndo) {
          doc.endEdit();
        }
      }
      finish();
      return;
    }

    if (!continueNumbering) {
      // -1 tells applyList there is no list to continue.
      currentStyleIndex = -1;
    }

    // Style-definition mode: the list is attached to the given paragraph properties rather than to
    // paragraphs at the cursor.
    if (targetParagraph != null) {
      doc.beginEdit(editorContext.getStartOffset());

      if (style != null) {
        style.setStyleLink(targetParagraph.getStyleName());

        CharStyle cs = ModelUtil.getCharStyle(targetParagraph, styleSheet);
        // A style without a list gets a newly registered list and a new char style pointing at it.
        // Otherwise the existing list number is redefined in place, so everything using it
        // follows.
        if (cs == null) {
          int newListNo = ListUtil.addListStyle(doc, styleSheet, style);
          cs = new CharStyle();
          cs.setListNo(newListNo);
          CharStyle csDst = cs;
          ModelUtil.setCharStyle(targetParagraph, csDst);
        } else {
          int oldListNo = cs.getListNo();
          ListUtil.replaceListStyle(styleSheet, oldListNo, style);

        }
        ListUtil.applyToStyle((DocumentEditor) editorContext, style, cs.getListNo(), targetParagraph);

      } else {
        // "None" was chosen: the style is applied with list number 0, the number treated as "no
        // list" below.
        ListUtil.applyToStyle((DocumentEditor) editorContext, style, 0, targetParagraph);

      }

      doc.endEdit();
    } else {

      boolean shouldUndo = false;
      try {
        shouldUndo = true;
        // The selection's char style is read before the edit starts.
        CharStyle cs = ListUtil.getSelectedCharStyle((DocumentEditor) editorContext, styleSheet);

        doc.beginEdit(editorContext.getStartOffset());

        // "None": collect the list numbers in the affected ranges first, so they can be cleaned up
        // after applyList runs.
        if (style == null) {
          Set dummyListNos = ListUtil.collectListNumbers(bulletStyles, editorContext.getStartOffset(), doc);
          ListUtil.applyList(getEditor(), style, continueNumbering, currentStyleIndex, highestLevel,
            levelNumbers, bulletStyles);
          ListUtil.cleanupListNumbers(doc, editorContext.getStartOffset(), dummyListNos);
        } else if (cs == null || cs.getListNo() == 0) {
          ListUtil.applyList(getEditor(), style, continueNumbering, currentStyleIndex, highestLevel,
            levelNumbers, bulletStyles);
        } else {
          // Already in a list: collect the numbers from the cursor to the selection end, so they
          // can be cleaned up after the switch.
          Set dummyListNos = ListUtil.collectRangeListNumbers(doc, bulletStyles, cursorOffset, editorContext
            .getEndOffset());
          // A bullet style is applied only when its levels differ from the current list.
          if (!ListUtil.isNumbered(style)) {

            if (!currentStyle.hasSameLevels(style)) {
              // Without selected ranges, only the cursor paragraph is changed. With ranges,
              // applyList handles each range.
              if (bulletStyles == null || bulletStyles.length == 0) {
                applyToDocumentAt(style, cs, continueNumbering, cursorOffset);
              } else {
                ListUtil.applyList(getEditor(), style, continueNumbering, currentStyleIndex,
                  highestLevel, levelNumbers, bulletStyles);
                ListUtil.cleanupListNumbers(doc, cursorOffset, dummyListNos);
              }
            }

          } else if (continueNumbering) {

            if (!currentStyle.hasSameLevels(style)) {
              if (bulletStyles == null || bulletStyles.length == 0) {
                applyToDocument(style, cs, continueNumbering);
              } else {
                ListUtil.applyList(getEditor(), style, continueNumbering, currentStyleIndex,
                  highestLevel, levelNumbers, bulletStyles);
                ListUtil.cleanupListNumbers(doc, cursorOffset, dummyListNos);
              }
            }
          } else {
            // Numbered with new numbering is applied even when the levels match, unlike the
            // branches above.
            if (bulletStyles == null || bulletStyles.length == 0) {
              applyToDocumentAt(style, cs, continueNumbering, cursorOffset);
            } else {
              ListUtil.applyList(getEditor(), style, continueNumbering, currentStyleIndex,
                highestLevel, levelNumbers, bulletStyles);
            }

            ListUtil.cleanupListNumbers(doc, cursorOffset, dummyListNos);
          }
        }
      } finally {
        if (shouldUndo) {
          doc.endEdit();
        }
      }

    }

    // List numbers are refreshed on the event queue, after this event has been handled and the
    // edit closed.
    Document model = getEditor().getModel();
    SwingUtilities.invokeLater(new ListUpdateTask(this, model));

    super.finish();

  }

  /**
   * Like applyToDocumentAt, but leaves the list id unchanged and, with a selection, cleans up from
   * offset 0.
   */
  private void applyToDocument(ListStyleDef style, CharStyle cs, boolean continueNumbering) {
    Set dummyListNos = ListUtil.collectListNumbers(bulletStyles, editorContext.getStartOffset(), document);
    Range[] selectedRange = editorContext.getSelectedRanges();
    // With a selection, nothing is restyled here; only the list numbers are cleaned up.
    if ( selectedRange != null && selectedRange.length >= 1) {
      ListUtil.cleanupListNumbers(document, 0, dummyListNos);
    } else {
      Element currentParaElement = document.getParagraphElement(cursorOffset);
      CharStyle paraStyle = ModelUtil.getCharStyle(currentParaElement.getAttributes(),
        styleSheet);
      if (paraStyle != null) {
        // The paragraph's old list number is passed to the cleanup as well.
        dummyListNos.add(new Integer(paraStyle.getListNo()));
      }

      if (paraStyle == null) {
        // A paragraph without a char style is treated as an empty one, so the level and copy calls
        // below work.
        paraStyle = new CharStyle();
      }

      // Already in a list and a numbered style chosen: register the style as a new list and move
      // paragraphs of the old list onto it.
      if (ListUtil.isInList(styleSheet, paraStyle) && ListUtil.isNumbered(style)) {
        // we are already in a list - modify the listNo reference
        int newListNo = ListUtil.addListStyle(document, document.getStyleSheet(), style);
        int oldListNo = cs.getListNo();

        // Continuing moves every paragraph of the old list, starting at offset 0. Otherwise only
        // paragraphs from the cursor on, at the cursor paragraph's level, are moved.
        if (continueNumbering) {
          {
            int lastLength = 0;
            for (int pos = 0; pos < document.getLength(); pos = lastLength) {
              AttributeSetWrapper p =new AttributeSetWrapper();
              Element para = document.getParagraphElement(pos);
              CharStyle ca = ModelUtil.getCharStyle(para.getAttributes(), styleSheet);
              if (ca != null) {
                CharStyle sc = ca.copy();
                if (sc.getListNo() == oldListNo) {
                  sc.setListNo(newListNo);
                  p.addAttributes(p);
                  ModelUtil.putCharStyle(p, sc);
                  document.setParagraphAttributes(pos, 1, p, false);
                }
              }
              // Advancing to the paragraph end visits each paragraph once.
              lastLength = para.getEndOffset();
            }
          }
        } else {
          Element para;
          for (int pos = cursorOffset; pos < document.getLength(); pos = para.getEndOffset()) {
            AttributeSetWrapper p =new AttributeSetWrapper();
            para = document.getParagraphElement(pos);
            CharStyle ca = ModelUtil.getCharStyle(para.getAttributes(),
              styleSheet);
            if (ca != null) {
              CharStyle sc = ca.copy();
              if (sc.getListNo() == oldListNo && sc.getLevel() == paraStyle.getLevel()) {
                sc.setListNo(newListNo);
                p.addAttributes(p);
                ModelUtil.putCharStyle(p, sc);
                document.setParagraphAttributes(pos, 1, p, false);
              }
            }
          }
        }
        // The new list number is also passed to the cleanup.
        dummyListNos.add(new Integer(newListNo));
      } else {
        CharStyle newCS = paraStyle.copy();

        AttributeSetWrapper attribs = new AttributeSetWrapper();
        if (continueNumbering) {
          // Continue List
          int lastIndent = newCS.getLevel();
          // Continue starts one past the paragraph's count at its level, e.g. count 3 gives start
          // 4. This must run before addListStyle, so the registered list carries it.
          style.getLevel(lastIndent).setStartAt(
            newCS.getLevelNumber(lastIndent) + 1);
        } else {
          // New numbering resets the count at the paragraph's level to 0.
          newCS.setLevelNumber(newCS.getLevel(), 0);
        }

        int newListNo = ListUtil.addListStyle(document, document.getStyleSheet(), style);
        dummyListNos.add(new Integer(newListNo));
        newCS.setListNo(newListNo);
        ModelUtil.putCharStyle(attribs, newCS);
        // apply the listNo reference to the current paragraph
        document.setParagraphAttributes(document.getParagraphElement(cursorOffset).getStartOffset(), 1, attribs, false);
      }

      // Cleanup runs from the cursor over every list number touched above.
      ListUtil.cleanupListNumbers(document, cursorOffset, dummyListNos);

    }
  }

  /**
   * Same steps as applyToDocument, but first advances the style's list id, and works from the
   * given selection offset.
   */
  private void applyToDocumentAt(ListStyleDef style, CharStyle cs, boolean continueNumbering, int selection) {
    Set dummyListNos = ListUtil.collectListNumbers(bulletStyles, editorContext.getStartOffset(), document);
    // The list id is parsed as hex and stored back incremented: "1a" becomes "1b". A non-hex id
    // makes Long.valueOf throw NumberFormatException.
    long listSeq = Long.valueOf(style.getListId(), 16).longValue();
    listSeq += 1;
    style.setListId(Long.toHexString(listSeq));
    Range[] selectedRange = editorContext.getSelectedRanges();
    // With a selection, nothing is restyled here; only the list numbers are cleaned up from the
    // selection start.
    if ( selectedRange != null && selectedRange.length >= 1) {
      ListUtil.cleanupListNumbers(document, editorContext.getStartOffset(), dummyListNos);
    } else {
      Element currentParaElement = document.getParagraphElement(selection);
      CharStyle paraStyle = ModelUtil.getCharStyle(currentParaElement.getAttributes(),
        styleSheet);
      if (paraStyle != null) {
        dummyListNos.add(new Integer(paraStyle.getListNo()));
      }

      if (paraStyle == null) {
        paraStyle = new CharStyle();
      }

      if (ListUtil.isInList(styleSheet, paraStyle) && ListUtil.isNumbered(style)) {
        // we are already in a list - modify the listNo reference
        int newListNo = ListUtil.addListStyle(document, document.getStyleSheet(), style);
        int oldListNo = cs.getListNo();
        if (continueNumbering) {
          {
            int lastLength = 0;
            for (int pos = 0; pos < document.getLength(); pos = lastLength) {
              AttributeSetWrapper p =new AttributeSetWrapper();
              Element para = document.getParagraphElement(pos);
              CharStyle ca = ModelUtil.getCharStyle(para.getAttributes(), styleSheet);

              if (ca != null) {
                CharStyle sc = ca.copy();
                if (sc.getListNo() == oldListNo) {
                  sc.setListNo(newListNo);
                  p.addAttributes(p);
                  ModelUtil.putCharStyle(p, sc);
                  document.setParagraphAttributes(pos, 1, p, false);
                }
              }
              lastLength = para.getEndOffset();
            }
          }
        } else {
          Element para;
          for (int pos = selection; pos < document.getLength(); pos = para.getEndOffset()) {
            AttributeSetWrapper p =new AttributeSetWrapper();
            para = document.getParagraphElement(pos);
            CharStyle ca = ModelUtil.getCharStyle(para.getAttributes(),
              styleSheet);
            if (ca != null) {
              CharStyle sc = ca.copy();
              if (sc.getListNo() == oldListNo && sc.getLevel() == paraStyle.getLevel()) {
                sc.setListNo(newListNo);
                p.addAttributes(p);
                ModelUtil.putCharStyle(p, sc);
                document.setParagraphAttributes(pos, 1, p, false);
              }
            }
          }
        }
        dummyListNos.add(new Integer(newListNo));
      } else {
        CharStyle newCS = paraStyle.copy();

        AttributeSetWrapper attribs = new AttributeSetWrapper();
        if (continueNumbering) {
          // Continue List
          int lastIndent = newCS.getLevel();
          style.getLevel(lastIndent).setStartAt(
            newCS.getLevelNumber(lastIndent) + 1);
        } else {
          newCS.setLevelNumber(newCS.getLevel(), 0);
        }
        int newListNo = ListUtil.addListStyle(document, document.getStyleSheet(), style);
        dummyListNos.add(new Integer(newListNo));
        newCS.setListNo(newListNo);
        ModelUtil.putCharStyle(attribs, newCS);
        // apply the listNo reference to the current paragraph
        document.setParagraphAttributes(document.getParagraphElement(selection).getStartOffset(), 1, attribs, false);
      }

      ListUtil.cleanupListNumbers(document, selection, dummyListNos);

    }
  }

  /**
   * Convenience method returning the specified list's currently selected style.
   *
   * @param a_id
   *          the id of the list
   * @return the currently selected ListStyle
   */
  public ListStyleDef getSelectedStyle(String a_id) {
    // An unknown id yields a null list and therefore a null result.
    return getSelectedStyle((JList) getComponent(a_id));
  }

  /**
   * Convenience method returning the specified list's currently selected style.
   *
   * @param a_list
   *          the list to read
   * @return the currently selected ListStyle
   */
  public ListStyleDef getSelectedStyle(JList a_list) {
    if (a_list == null) {
      return null;
    }

    // The "None" item carries a null style, so it also yields null.
    ListStyleItem item = (ListStyleItem) a_list.getSelectedValue();
    if (item == null) {
      return null;
    }

    return item.getStyle();
  }

  /**
   * Convenience method setting the specified list's currently selected style.
   *
   * @param a_id
   *          id of list to select style in
   * @param a_style
   *          style to select
   */
  public void selectStyle(String a_id, ListStyleDef a_style) {
    if (a_style == null) {
      return;
    }

    JList list = (JList) getComponent(a_id);
    if (list == null) {
      return;
    }

    // If the levels are the same, don't make any changes
    if (a_style.hasSameLevels(getSelectedStyle(list))) {
      return;
    }

    // Select the item and replace the current typography style
    selectItem(list, 1);

    // Assumes the list uses a DefaultListModel, as filled by addListItem.
    ListStyleItem item = (ListStyleItem) ((DefaultListModel) list.getModel()).get(1);
    if (item != null) {
      item.setStyle(a_style);
    }

    // Redraw the preview of the list
    if (a_id.equals(STYLE_LIST_ID)) {
      refreshStyleList();
    } else {
      refreshNumStyleList();
    }
  }

  /**
   * Returns handle to stylesheet.
   */
  public StyleSheet getStyleSheet() {
    return styleSheet;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    String a_id = nameOf(e.getSource());

    if (a_id.equals("IDC_CUSTOMIZE")) {
      // Bring up the customize style dialog
      if (selectedIndexOf(STYLE_LIST_ID) != -1) {
        // don't activate the customize dialog when the current selection is empty
        CustomizeBulletDialog.show(this);
      }
    } else if (a_id.equals("IDC_NUM_CUSTOMIZE")) {
      // Bring up the customize numbering dialog
      if (selectedIndexOf(NUM_STYLE_LIST_ID) != -1) {
        // don't activate the customize dialog when the current selection is empty
        CustomizeNumberDialog.show(this);
      }
    }
    // Always forwarded to the base class after local handling.
    super.actionPerformed(e);
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    String a_id = nameOf(e.getSource());

    if (a_id.equals("IDC_NEW")) {
      // Turning off unused buttons should not do anything
      if (e.getStateChange() == ItemEvent.DESELECTED) {
        return;
      }

      // This and the other early returns skip super.itemStateChanged.
      if (!ListUtil.isNumbered(currentStyle)) {
        return;
      }

      // clear the customize flag
      customizeActive = false;

      // Create a new style based on current style, and then modify it
      ListStyleDef plm = null;

      if (currentStyle == null) {
        // No initial list applied, use the first template
        plm = ListUtil.copyStyle(NumberingTemplates.NUMBER_TEMPLATES[0]);
      } else {
        plm = ListUtil.copyStyle(currentStyle);
      }

      // If we have a character style, try to honor its starting number
      if (initialParagraphStyle != null
        && initialParagraphStyle.getLevel() > 0) {
        // Honor start numbering for the lowest level
        plm.getLevel(0).setStartNumber(
          plm.getLevel(initialParagraphStyle.getLevel()).getStartNumber());
      }

      // Select the new style
      selectStyle(NUM_STYLE_LIST_ID, plm);

      // Update the number preview
      if (initialParagraphStyle != null && numberPreview != null) {
        // The level of the original paragraph gets a null preview style.
        numberPreview.setLevelStyle(null, initialParagraphStyle.getLevel());
      }
      // Redraw the list
      refreshNumStyleList();
    } else if (a_id.equals("IDC_CONTINUE")) {
      // Reset the preview numbering when the option is turned off
      if (e.getStateChange() == ItemEvent.DESELECTED) {
        // Turning Continue off resets the preview counts of all nine levels to 0, creating char
        // styles for empty levels.
        if (numberPreview != null) {
          for (int l = 0; l < 9; l++) {
            if (numberPreview.getLevelStyle(l) != null) {
              numberPreview.getLevelStyle(l).setLevelNumber(l, 0);
            } else {
              numberPreview.setLevelStyle(new CharStyle(l, -1, null), l);
            }
          }
        }
        return;
      }

      if (!ListUtil.isNumbered(currentStyle)) {
        return;
      }

      // Work on a copy so the current style stays unchanged.
      ListStyleDef plm = currentStyle.copy();

      // With a preceding list, show its style and counts. Mark customizeActive so apply() moves
      // paragraphs into that list.
      if (continueParagraphStyle != null) {
        // Get the list (style) of the preceding paragraph
        plm = ListUtil.getListStyle(styleSheet, continueParagraphStyle.getListNo());

        if (numberPreview != null) {
          for (int l = 0; l < 9; l++) {
            if (numberPreview.getLevelStyle(l) != null) {
              numberPreview.getLevelStyle(l).setLevelNumbers(continueNumbers);
            } else {
              numberPreview.setLevelStyle(new CharStyle(l, -1, continueNumbers), l);
            }
          }
        }

        // set the customize flag
        customizeActive = true;
      } else {

        // Without one, the preview shows the paragraph's own level numbers.
        if (numberPreview != null) {
          for (int l = 0; l < 9; l++) {
            numberPreview.setLevelStyle(new CharStyle(l, 0, levelNumbers), l);
          }
        }

        // clear the customize flag
        customizeActive = false;
      }

      // Select the new style
      selectStyle(NUM_STYLE_LIST_ID, plm);

      // Redraw the list
      refreshNumStyleList();
    }

    super.itemStateChanged(e);
  }

  @Override
  public void keyReleased(KeyEvent e) {
    String a_id = nameOf(e.getSource());

    if (a_id.equals(STYLE_LIST_ID) && isKeyAccepted(e.getKeyCode())) {
      refreshStyleList();
    } else if (a_id.equals(NUM_STYLE_LIST_ID) && isKeyAccepted(e.getKeyCode())) {
      refreshNumStyleList();
    }

    super.keyReleased(e);
  }

  /**
   * Initializes the dialog state and fills the style lists.
   *
   * @return true on successful initialization
   */
  private boolean initialize() {

    // Relies on targetParagraph being set before initialize() is called.
    hidePreviousPanel();

    editorContext = super.getEditor();
    // Cursor and selected ranges are captured once at opening. apply() uses these, not the current
    // caret.
    cursorOffset = editorContext.getStartOffset();
    bulletStyles = editorContext.getSelectedRanges();
    if (editorContext == null) {
      return false;
    }

    document = (XMLDocument) editorContext.getDocument();

    if (document == null) {
      return false;
    }

    styleSheet = document.getStyleSheet();

    // Get the typography style name to use
    customTypographyName = ResourceLoader
      .getString("IDS_TYPOGRAPHY_CUSTOM");

    // Initialize state variables
    currentStyleIndex = -1;
    levelNumbers = new int[9];
    continueNumbers = new int[9];

    if (targetParagraph != null) {
      // build currentStyle through targetParagraph
      initialParagraphStyle = ModelUtil.getCharStyle(targetParagraph,
        styleSheet);
      if (initialParagraphStyle != null) {

        // In style-definition mode only currentStyle is derived; no continuation or level counts
        // are computed.
        currentStyle = ListUtil.findListStyle(styleSheet, initialParagraphStyle);
      }

    } else {
      // Determine the list style of the current paragraph, if one exists
      initialParagraphStyle = ModelUtil.getCharStyle(document.getParagraphElement(editorContext.getStartOffset()).getAttributes(), styleSheet);
      if (initialParagraphStyle != null) {
        currentStyle = ListUtil.findListStyle(styleSheet,
          initialParagraphStyle);
      }

      if (currentStyle != null) {
        if (initialParagraphStyle != null) {
          // Check if there is a style to continue from
          continueParagraphStyle = findPrecedingStyle(currentStyle, initialParagraphStyle);
        }

        // Get values for paragraph if numbered
        if (ListUtil.isNumbered(currentStyle)) {

          // The paragraph's list number identifies the paragraphs of this list in apply().
          currentStyleIndex = initialParagraphStyle.getListNo();

          for (int l = 0; l < levelNumbers.length; l++) {
            levelNumbers[l] = initialParagraphStyle.getLevelNumber(l);
            // highestLevel ends as the deepest level whose count is neither 0 nor -1. For example,
            // counts {2,1,0,...} give 1.
            if (levelNumbers[l] != 0 && levelNumbers[l] != -1) {
              highestLevel = l;
            }
          }
        }
      } else {
        // Look for a list in a preceding paragraph to continue
        Element para = ListUtil.findPreviousListParagraph(editorContext);
        CharStyle continueCS = null;
        if (para != null) {
          // Grab the charstyle from the last item
          continueCS = ModelUtil.getCharStyle(para.getAttributes(),
            document.getStyleSheet());

          currentStyle = ListUtil.findListStyle(styleSheet, continueCS);
          // Get values to continue this list
          currentStyleIndex = continueCS.getListNo();

          for (int l = 0; l < levelNumbers.length; l++) {
            levelNumbers[l] = continueCS.getLevelNumber(l);
            if (levelNumbers[l] != 0 && levelNumbers[l] != -1) {
              highestLevel = l;
            }
          }

          // The next item continues one past the last paragraph's count at its level, e.g. 4
          // becomes 5.
          levelNumbers[continueCS.getLevel()]++;
        }
        continueParagraphStyle = continueCS;
      }

      // Always get the continuations for the preview
      if (continueParagraphStyle != null) {
        for (int l = 0; l < continueNumbers.length; l++) {
          continueNumbers[l] = continueParagraphStyle.getLevelNumber(l);
        }

        // Same increment for the continuation preview.
        continueNumbers[continueParagraphStyle.getLevel()]++;
      }
    }

    JList list = (JList) getComponent(STYLE_LIST_ID);
    list.setCellRenderer(new ListStyleRenderer(this));
    list.addMouseListener(new StyleListMouseHandler(this));
    // Index to select in the list. A matching template i maps to i + 2.
    int nl = -1;
    for (int i = 0; i < NumberingTemplates.BULLET_TEMPLATES.length; i++) {
      if (NumberingTemplates.BULLET_TEMPLATES[i].hasSameLevels(currentStyle)) {
        nl = i + 2;
        break;
      }
    }

    // If no template matched, select the custom item or none
    if (nl == -1) {
      // No template matched: select custom (1) if the current style is bulleted, else None (0).
      nl = ListUtil.isBulleted(currentStyle) ? 1 : 0;
    }

    addListItem(list, ResourceLoader.getString("IDS_NONE"), null, true);

    // The custom item holds the current style when it is bulleted, otherwise the first bullet
    // template.
    addListItem(list, customTypographyName, ListUtil
      .isBulleted(currentStyle) ? ListUtil.copyStyle(currentStyle) : ListUtil
      .copyStyle(NumberingTemplates.BULLET_TEMPLATES[0]), true);

    // Only the first six templates are listed.
    for (int i = 0; i < 6; i++) {
      addListItem(list, NumberingTemplates.BULLET_NAMES[i], NumberingTemplates.BULLET_TEMPLATES[i], true);
    }

    // Selecting after the items are added, so the index exists.
    selectItem(list, nl);

    list = (JList) getComponent(NUM_STYLE_LIST_ID);
    list.setCellRenderer(new ListStyleRenderer(this));
    list.addMouseListener(new NumStyleListMouseHandler(this));
    nl = -1;

    for (int i = 0; i < NumberingTemplates.NUMBER_TEMPLATES.length; i++) {
      if (NumberingTemplates.NUMBER_TEMPLATES[i].hasSameLevels(currentStyle)) {
        nl = i + 2;
        break;
      }
    }

    // If no template matched, select the custom item or none
    if (nl == -1) {
      nl = ListUtil.isNumbered(currentStyle) ? 1 : 0;
    }

    addListItem(list, ResourceLoader.getString("IDS_NONE"), null, false);

    addListItem(list, customTypographyName, ListUtil
      .isNumbered(currentStyle) ? ListUtil.copyStyle(currentStyle) : ListUtil
      .copyStyle(NumberingTemplates.NUMBER_TEMPLATES[0]), false);

    for (int i = 0; i < 6; i++) {
      addListItem(list, NumberingTemplates.NUMBER_NAMES[i], NumberingTemplates.NUMBER_TEMPLATES[i], false);
    }

    selectItem(list, nl);
    ((ListStyleItem) list.getModel().getElementAt(1)).getStyle();

    // Set up the continue option correctly
    JRadioButton newRadio = (JRadioButton) getComponent("IDC_NEW");
    JRadioButton continueRadio = (JRadioButton) getComponent("IDC_CONTINUE");
    ButtonGroup group = new ButtonGroup();
    group.add(newRadio);
    group.add(continueRadio);
    // Continue is preselected only when shouldContinueNumbering() holds. Otherwise New is
    // selected, and both buttons are disabled when no list is in use at or before the cursor.
    if (shouldContinueNumbering()) {
      continueRadio.setSelected(true);
    } else {
      newRadio.setSelected(true);
      if (isStyleUnused()) {
        newRadio.setEnabled(false);
        continueRadio.setEnabled(false);
      }
    }

    // Disable customize
    setEnabledById("IDC_CUSTOMIZE", false);
    setEnabledById("IDC_NUM_CUSTOMIZE", false);

    // A numbered paragraph opens on the numbering tab.
    if (ListUtil.isNumbered(currentStyle)) {
      JTabbedPane tabs = (JTabbedPane) getComponent("IDC_TABBED_PANE");
      tabs.setSelectedIndex(NUM_TAB_INDEX);
    }

    // Build the previews after the list has been processed
    buildPreviews();

    // Must follow buildPreviews(): refreshStyleList() uses stylePreview without a null check.
    // These refreshes set updating, which the constructor then clears.
    refreshStyleList();
    refreshNumStyleList();

    return true;
  }

  /**
   * In style-definition mode the list numbering type panel is hidden and disabled.
   */
  private void hidePreviousPanel() {
    if (targetParagraph != null) {
      JPanel panel = (JPanel) getComponent("IDC_LIST_NUM_TYPE");
      panel.setEnabled(false);
      panel.setVisible(false);
    }
  }

  /**
   * Convenience method adding an item to the specified list.
   *
   * @param list
   *          the list to add the item to
   * @param txtString
   *          text of the item
   * @param style
   *          list style of the item, or null
   * @param bullet
   *          whether the bullet font or the number font is the default
   */
  private void addListItem(JList list, String txtString, ListStyleDef style, boolean bullet) {
    // Font assignment runs inside a document edit; finally always closes it.
    boolean shouldUndo = false;
    try {
      shouldUndo = true;
      document.beginEdit(cursorOffset);
      // Give levels without a font the default bullet or number font
      if (style != null) {
        // Levels without a font get the stylesheet's default bullet or number font.
        for (int l = 0; l < 9; l++) {
          ListLevel level = style.getLevel(l);
          if (level != null && level.getFont() == null) {
            level.setFont(bullet ? ListUtil.getBulletFont(styleSheet)
              : ListUtil.getNumberFont(styleSheet));
          }
        }
      }

      // Add the type to the list
      ((DefaultListModel) list.getModel()).addElement(new ListStyleItem(this, txtString, style));
    } finally {
      if (shouldUndo) {
        document.endEdit();
      }
    }
  }

  /**
   * Create the preview panels for bullets and numbering list style display.
   */
  private void buildPreviews() {
    JPanel stylePreviewPanel = (JPanel) getComponent("IDC_PREVIEW");
    JPanel numberPreviewPanel = (JPanel) getComponent("IDC_NUM_PREVIEW");

    stylePreview = new BulletPreview((XMLDocument) getContext().getWindow().getActivePane().getEditor().getDocument());
    stylePreview.setLayout(null);
    stylePreviewPanel.add(stylePreview);

    numberPreview = new NumberPreview((XMLDocument) getContext().getWindow().getActivePane().getEditor().getDocument());
    numberPreview.setLayout(null);

    // When continuing, the preview shows the preceding paragraph's count plus one at its level.
    if (shouldContinueNumbering() && continueParagraphStyle != null) {
      CharStyle cs = continueParagraphStyle.copy();
      cs.setLevelNumber(continueParagraphStyle.getLevel(),
        continueParagraphStyle.getLevelNumber(continueParagraphStyle.getLevel()) + 1);
      numberPreview.setLevelStyle(cs, continueParagraphStyle.getLevel());
    } else if (initialParagraphStyle != null) {
      numberPreview.setLevelStyle(initialParagraphStyle.copy(), initialParagraphStyle.getLevel());
    }
    numberPreviewPanel.add(numberPreview);
  }

  /**
   * Convenience method to force a repaint of the style list preview.
   */
  private void refreshStyleList() {
    // Any refresh marks the dialog as changed, so apply() performs the edit.
    if (!isUpdating()) {
      setUpdating(true);
    }

    // With "None" selected, both customize buttons are disabled.
    if (selectedIndexOf(STYLE_LIST_ID) == NONE_INDEX) {
      setEnabledById("IDC_CUSTOMIZE", false);
      setEnabledById("IDC_NUM_CUSTOMIZE", false);
    } else {
      setEnabledById("IDC_CUSTOMIZE", true);
    }

    stylePreview.setListStyle(getSelectedStyle(STYLE_LIST_ID));
    getContentPane().repaint();
  }

  /**
   * Convenience method to force a repaint of the number style list preview.
   */
  private void refreshNumStyleList() {
    if (!isUpdating()) {
      setUpdating(true);
    }

    // numberPreview is null until buildPreviews() has run.
    if (numberPreview == null) {
      return;
    }

    if (selectedIndexOf(NUM_STYLE_LIST_ID) == NONE_INDEX) {
      setEnabledById("IDC_CUSTOMIZE", false);
      setEnabledById("IDC_NUM_CUSTOMIZE", false);
    } else {
      setEnabledById("IDC_NUM_CUSTOMIZE", true);
    }

    numberPreview.setListStyle(getSelectedStyle(NUM_STYLE_LIST_ID));
    getContentPane().repaint();
  }

  /**
   * Finds the style of a preceding paragraph at the same level that belongs to another list.
   *
   * @param style
   *          the list style of the current paragraph
   * @param cs
   *          the style of the current paragraph
   * @return the preceding style if it was found, otherwise null
   */
  private CharStyle findPrecedingStyle(ListStyleDef style, CharStyle cs) {
    // A numbered paragraph that already has a count at any level has nothing to continue from.
    if (ListUtil.isNumbered(style)) {
      int[] levelNums = cs.getLevelNumbers();

      // If the paragraph already carries level numbers, there is nothing to continue from
      for (int i = 0; i < levelNums.length; i++) {
        if (levelNums[i] != 0 && levelNums[i] != -1) {
          return null;
        }
      }
    }

    Element para = document.getParagraphElement(document.getParagraphElement(cursorOffset).getStartOffset() - 1);

    // At offset 0 there is no preceding paragraph.
    if (cursorOffset <= 0) {
      return null;
    }

    int lastLength = cursorOffset;
    // Walk backward paragraph by paragraph. The loop stops before the paragraph at offset 0, which
    // is never examined.
    while (para != null && para.getStartOffset() > 0) {
      CharStyle newCS = ModelUtil.getCharStyle(para.getAttributes(),
        styleSheet);

      // Check to see if we have found a valid list
      if (newCS != null && newCS.getLevel() == cs.getLevel() && newCS.getListNo() != cs.getListNo()) {
        return newCS;
      }

      lastLength = para.getStartOffset() - 1;
      para = document.getParagraphElement(lastLength - 1);
    }
    return null;
  }

  /**
   * Determines whether neither the current paragraph nor a preceding paragraph uses a list.
   *
   * @return whether no list is in use
   */
  private boolean isStyleUnused() {
    // Any nonzero count, including -1, means a list is in use here.
    for (int l = 0; l < levelNumbers.length; l++) {
      if (levelNumbers[l] != 0) {
        return false;
      }
    }

    // Also check the preceding paragraphs
    Element para = document.getParagraphElement(cursorOffset - 1);
    int lastLength = cursorOffset;
    // Nothing precedes the cursor at offset 0.
    if (cursorOffset <= 0) {
      return true;
    }

    while (para != null && para.getStartOffset() > 0) {
      CharStyle newCS = ModelUtil.getCharStyle(para.getAttributes(),
        styleSheet);
      // Check to see if we have found a valid list
      if (newCS != null) {
        return false;
      }

      lastLength = para.getStartOffset() - 1;
      para = document.getParagraphElement(lastLength - 1);
    }

    return true;
  }

  /**
   * Convenience method to determine whether the currently selected list should be continued.
   *
   * @return whether the currently selected list should be continued
   */
  private boolean shouldContinueNumbering() {
    // Continue only when the preceding list is the paragraph's own list. Not when there is a
    // preceding list but no initial style, and not when no list is in use.
    boolean changeNumbering = true;

    if (continueParagraphStyle != null) {
      if (initialParagraphStyle != null) {
        changeNumbering = initialParagraphStyle.getListNo() == continueParagraphStyle.getListNo();
      } else {
        changeNumbering = false;
      }
    } else if (isStyleUnused()) {
      changeNumbering = false;
    }

    // The selected numbering style must also match the current style's levels.
    if (currentStyle != null && currentStyle.hasSameLevels(getSelectedStyle(NUM_STYLE_LIST_ID)) && changeNumbering) {
      return true;
    }
    return false;

  }

  public boolean isUpdating() {
    return updating;
  }

  public void setUpdating(boolean updating) {
    this.updating = updating;
  }

  /**
   * Package-level hooks for the helper classes that refresh the dialog.
   */
  static void hideCustomizeAction(StyleParagraphListDialog p_list) {
    p_list.refreshStyleList();
  }

  static void refreshNumCustomizeAction(StyleParagraphListDialog p_list) {
    p_list.refreshNumStyleList();
  }

  static String getTypographyName(StyleParagraphListDialog p_list) {
    return p_list.customTypographyName;
  }
}
