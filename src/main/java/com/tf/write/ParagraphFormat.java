/*
 * Summarises the paragraph formatting and a style name for the active editor's selection. analyze
 * first resets the align and line-spacing button groups, then scans each selected range paragraph
 * by paragraph. Each value is folded into the result through a merge method, which keeps the value
 * while all paragraphs agree and switches to a mixed sentinel at the first difference. With no
 * selection ranges, it reads the caret's paragraph directly. findStyleName then picks one display
 * name by trying character, paragraph, list and table styles in turn.
 */
package com.tf.write;

import com.tf.common.control.ToolPanel;
import com.tf.write.debug.Debug;
import com.tf.write.model.CharStyle;
import com.tf.write.model.Element;
import com.tf.write.model.ListUtil;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.Properties;
import com.tf.write.model.Range;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.StyleSheet;
import com.tf.write.model.TableLayout;
import com.tf.write.util.ComponentFinder;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;

public class ParagraphFormat {
    public static final int ALIGN_NONE = 0;
    public static final int ALIGN_SINGLE = 1;
    public static final int ALIGN_MULTI = 2;
    public static final int ALIGN_OTHER = 3;

    /**
     * -2 means either that no level has been merged yet or that levels are mixed; -1 is a real
     * value, which readLevel returns for a paragraph with no outline level.
     */
    private int level = -2;
    private boolean levelMixed = false;
    /**
     * -1000 means unset or mixed for the indent and both spacing values; the matching Mixed flag
     * tells the two cases apart.
     */
    private int indent = -1000;
    private boolean indentMixed = false;
    private int spaceBefore = -1000;
    private boolean spaceBeforeMixed = false;
    private int spaceAfter = -1000;
    private boolean spaceAfterMixed = false;
    /**
     * ALIGN_NONE also means unset or mixed, and alignmentMixed tells the two cases apart.
     */
    private int alignment = ALIGN_NONE;
    private boolean alignmentMixed = false;

	/**
	 * Stays empty unless findStyleName returns a name.
	 */
	private String styleName = "";

    public int getLevel() {
        return level;
    }

    public int getIndent() {
        return indent;
    }

    public int getSpaceBefore() {
        return spaceBefore;
    }

    public int getSpaceAfter() {
        return spaceAfter;
    }

    public int getAlignment() {
        return alignment;
    }

    public String getStyleName() {
        return styleName;
    }

    public static ParagraphFormat analyze(WriteWindow window) {
        ParagraphFormat format = new ParagraphFormat();
        // Every field keeps its sentinel value when the editor chain is incomplete.
        if (window == null || window.getController() == null ||
                window.getController().getActiveController() == null ||
                window.getController().getActiveController().getEditor() == null) {
            return format;
        }
		
		// The buttons are reset before any paragraph is read, so both groups start with no visible
		// button selected.
		setupAlignButtons(window);
		setupSpacingButtons(window);

        int index;

        DocumentEditor adapter = window.getController().getActiveController().getEditor();
        XMLDocument document = (XMLDocument) adapter.getDocument();
        StyleSheet styles = document.getStyleSheet();

        Range[] selections = adapter.getSelections();

        Element paragraph = null;
        if (selections != null && selections.length > 0) {
            // The label lets the inner while loop end the scan of all ranges at once.
            mainloop:
            for (int i = 0; i < selections.length; i++) {
                index = selections[i].start();
                // Steps through whole paragraphs: after a paragraph is read, index jumps to its
                // end, so a range covering three paragraphs takes three findElement calls.
                while (index < selections[i].end()) {
                    paragraph = document.findElement(index, XML.Tag.PARAGRAPH);
                    if (paragraph != null) {
                        format.mergeLevel(ParagraphFormat.readLevel(paragraph));
						int indentLevel;
						// Inside a table, the indent comes from the cell that TableLayout finds
						// for the whole selection rather than from this paragraph's attributes.
						if ( TableLayout.isInTable(adapter, selections) ){
							indentLevel = ModelUtil.getTableIndent(
											TableLayout.getCell(adapter, selections).getAttributes()
										);
						} else {
							indentLevel = ModelUtil.getLeftIndent(paragraph.getAttributes());
						}
                        format.mergeIndent(indentLevel);
                        format.mergeSpaceBefore(ModelUtil.getSpaceBefore(paragraph.getAttributes()));
                        format.mergeSpaceAfter(ModelUtil.getSpaceAfter(paragraph.getAttributes()));
                        CharStyle charStyle = ModelUtil.getNumbering(paragraph.getAttributes(), styles);
                        int align;
                        // The value merged as alignment is chosen from the paragraph's numbering:
                        // ALIGN_MULTI when ListUtil.hasNumberingFor accepts it, ALIGN_OTHER when
                        // hasNoNumbering does, and ALIGN_SINGLE otherwise.
                        if (ListUtil.hasNumberingFor(styles, charStyle)) {
                            align = ALIGN_MULTI;
                        } else if (ListUtil.hasNoNumbering(styles, charStyle)) {
                            align = ALIGN_OTHER;
                        } else {
                            align = ALIGN_SINGLE;
                        }
                        format.mergeAlignment(align);
                        // Once all five values are mixed, no further paragraph can change the
                        // result, so the scan stops.
                        if (format.indentMixed && format.spaceAfterMixed &&
                                format.spaceBeforeMixed && format.alignmentMixed && format.levelMixed) {
                            break mainloop;
                        }
                        // jump to next paragraph
                        index = paragraph.getEnd();
                    } else {
                        // A position with no paragraph is skipped one offset at a time; when Debug
                        // is enabled, it first fails an assertion.
                        if (Debug.enabled) {
                            Debug.assertTrue(false);
                        }
                        index++;
                    }
                }
            }
        } else {
            // Caret only: values are assigned directly instead of merged, so no Mixed flag is set,
            // and the indent always comes from the paragraph, even inside a table.
            paragraph = document.findElement(adapter.getSelectionStart(), XML.Tag.PARAGRAPH);

            format.level = ParagraphFormat.readLevel(paragraph);

            format.indent = ModelUtil.getLeftIndent(paragraph.getAttributes());
            format.spaceBefore = ModelUtil.getSpaceBefore(paragraph.getAttributes());
            format.spaceAfter = ModelUtil.getSpaceAfter(paragraph.getAttributes());
            CharStyle charStyle = ModelUtil.getNumbering(paragraph.getAttributes(), styles);
            int align;
            if (ListUtil.hasNumberingFor(styles, charStyle)) {
                align = ALIGN_MULTI;
            } else if (ListUtil.hasNoNumbering(styles, charStyle)) {
                align = ALIGN_OTHER;
            } else {
                align = ALIGN_SINGLE;
            }
            format.alignment = align;
        }
	
		// The style name is computed from the editor's selection start and end, not from the
		// ranges array scanned above.
		String styleName = findStyleName(adapter.getSelectionStart(), adapter.getSelectionEnd(), adapter);
		if ( styleName != null ){
			// A found name is converted to the style's display name; a null result leaves
			// styleName empty.
			format.styleName = ModelUtil.getDisplayName(styles.getStyleByName(styleName));
		}

        return format;
    }
	
	/**
	 * Puts the five alignment buttons of panel 3 into a new ButtonGroup with an extra button that
	 * is never shown, then selects that extra button. Because a ButtonGroup keeps at most one
	 * selection, none of the visible alignment buttons stays selected.
	 */
	private static void setupAlignButtons(WriteWindow window){
		ToolPanel formatPanel = window.getPanel(3);
		if ( formatPanel != null ){
			// selecting a hidden button leaves all align buttons unselected
			ButtonGroup group = new ButtonGroup();
			group.add((AbstractButton) 
					ComponentFinder.find(formatPanel, "AlignLeft"));
			group.add(
				(AbstractButton) ComponentFinder.find(formatPanel, "AlignRight"));
			group.add(
				(AbstractButton) ComponentFinder.find(formatPanel, "AlignCenter"));
			group.add((AbstractButton) 
					ComponentFinder.find(formatPanel, "AlignJustify"));
			group.add((AbstractButton) 
					ComponentFinder.find(formatPanel, "AlignDistributed"));
			JButton b = new JButton();
			group.add(b);
			group.setSelected(b.getModel(), true);
		}
	}
	
	/**
	 * Uses the same hidden-button technique for the three line-spacing buttons of panel 3.
	 */
	private static void setupSpacingButtons(WriteWindow window){
		ToolPanel formatPanel = window.getPanel(3);
		if ( formatPanel != null ){
			// selecting a hidden button leaves all line spacing buttons unselected
			ButtonGroup group = new ButtonGroup();
			group.add(
				(AbstractButton)ComponentFinder
											.find(formatPanel, "SingleLineSpacing"));
			group.add(
			(AbstractButton)ComponentFinder.find(formatPanel, 
				"OneAndHalfLineSpacing"));
			group.add((AbstractButton)ComponentFinder.find(formatPanel, 
												"DoubleLineSpacing"));
			JButton b = new JButton();
			group.add(b);
			group.setSelected(b.getModel(), true);
		}
	}


    /**
     * The first value is adopted; any later different value sets ALIGN_NONE and the mixed flag,
     * after which calls return at once. For example, merging SINGLE, SINGLE, MULTI leaves
     * ALIGN_NONE with alignmentMixed true.
     */
    private void mergeAlignment(int align) {
        if (alignmentMixed) {
            return;
        }
        if (this.alignment == ALIGN_NONE)
            this.alignment = align;
        if (this.alignment != align) {
            this.alignment = ALIGN_NONE;
            alignmentMixed = true;
        }
    }

    /**
     * Same pattern as mergeAlignment, with -1000 as the unset value: merging 12, 12, 6 leaves
     * -1000 with spaceAfterMixed true.
     */
    private void mergeSpaceAfter(int val) {
        if (spaceAfterMixed) {
            return;
        }
        if (this.spaceAfter == -1000)
            this.spaceAfter = val;
        if (this.spaceAfter != val) {
            this.spaceAfter = -1000;
            spaceAfterMixed = true;
        }
    }

    private void mergeSpaceBefore(int val) {
        if (spaceBeforeMixed) {
            return;
        }
        if (this.spaceBefore == -1000)
            this.spaceBefore = val;
        if (this.spaceBefore != val) {
            this.spaceBefore = -1000;
            spaceBeforeMixed = true;
        }
    }

    /**
     * Same pattern for the left or table indent, using -1000 as unset and indentMixed once two
     * values differ.
     */
    private void mergeIndent(int indent) {
        if (indentMixed) {
            return;
        }
        if (this.indent == -1000)
            this.indent = indent;
        if (this.indent != indent) {
            this.indent = -1000;
            indentMixed = true;
        }
    }

    /**
     * Any level below -1 counts as unset, so readLevel's -1 is adopted and compared like any other
     * level; merging 0 and then -1 gives -2 with levelMixed true.
     */
    private void mergeLevel(int level) {
        if (levelMixed) {
            return;
        }
        if (this.level < -1)
            this.level = level;
        if (this.level != level) {
            this.level = -2;
            levelMixed = true;
        }
    }

    /**
     * Returns a zero-based level. It uses the paragraph's own outline level when that is
     * non-negative. Otherwise it takes the first style up the STYLE chain that is a heading (its
     * heading level minus one, so heading 1 gives 0) or that has a non-negative outline level. If
     * neither is found, it returns -1.
     */
    private static int readLevel(Element paragraph) {
        int l = -1;
        if (paragraph.getAttributes().isDefined(ModelUtil.OUTLINE_LEVEL)) {
            l = ModelUtil.getOutlineLevel(paragraph.getAttributes());
        }
        if (l > -1) {
            return l;
        }

        // Each style's own STYLE value points to the next style up, and the walk ends at a style
        // that has none.
        for (Properties attributes = (Properties) paragraph.getAttributes().getValue(ModelUtil.STYLE);
             attributes != null;
             attributes = (Properties) attributes.getValue(ModelUtil.STYLE)) {
            if (ModelUtil.isHeadingStyle(attributes)) {
                return ModelUtil.getHeadingLevel(attributes) - 1;
            }
            if (attributes.isDefined(ModelUtil.OUTLINE_LEVEL)) {
                int s = ModelUtil.getOutlineLevel(attributes);
                if (s >= 0) {
                    return s;
                }
            }
        }

        return -1;
    }
    /**
     * Returns the first style name that is the same across the whole span. It tries run character
     * styles, then paragraph styles, then the list style linked from paragraph numbering, then
     * table styles. Character names "Default Paragraph Font", paragraph name "Normal" and table
     * name "Normal Table" are passed over. If nothing qualifies, the paragraph result is returned,
     * which may be "Normal" or null. Each pass is a do-while, so it reads at least one element
     * even when start equals end.
     */
    public static String findStyleName(int startOffset, int endOffset, DocumentEditor adapter) {
	
		String style1 = null;
		String style2 = null;
		String style3 = null;
		String style4 = null;

		XMLDocument doc = (XMLDocument)adapter.getDocument();
		StyleSheet sheet = doc.getStyleSheet();

		int offset = startOffset;
		String s1;
		// Runs without a style are skipped, and a second, different name clears the result: runs
		// styled A, unstyled and A give A, while A then B give null.
		do {
			Element e1 = doc.findElement(offset, XML.Tag.RUN);
			Properties p1 = (Properties) e1.getAttributes().getValue(ModelUtil.STYLE);
			if (p1 != null) {
				s1 = (String) p1.getValue(XML.Tag.NAME);
				if (style1 == null) {
					style1 = s1;
				}

				if (style1.equals(s1)) {
					offset = e1.getEnd();
				} else {
					// style not consistent: stop
					style1 = null;
					break;
				}
			} else {
				offset = e1.getEnd();
			}
		} while (offset < endOffset);

		if (style1 != null && !style1.equals("Default Paragraph Font"))
		{
			return style1;
		}

		// if style of each character is not consistent, try paragraph style

		offset = startOffset;
		// Same walk over paragraphs; this result style2 is also the final fallback.
		do {
			Element e2 = doc.findElement(offset, XML.Tag.PARAGRAPH);
			Properties p2 = (Properties) e2.getAttributes().getValue(ModelUtil.STYLE);
			if (p2 != null) {
				s1 = (String) p2.getValue(XML.Tag.NAME);
				if (style2 == null) {
					style2 = s1;
				}

				if (style2.equals(s1)) {
					offset = e2.getEnd();
				} else {
					// style not consistent: stop
					style2 = null;
					break;
				}
			} else {
				offset = e2.getEnd();
			}
		} while (offset < endOffset);

		if (style2 != null && (style2 == null || !style2.equals("Normal")))
		{
			return style2;
		}

		// if style for each paragraph is not consistent, try list (outline)
		// style

		offset = startOffset;
		// Follows a paragraph's numbering to the list entry named "\\LIST\\" plus its list id,
		// then follows that entry's STYLE_LINK to a list style. The list style is looked up first
		// under "\\ListStyle\\" plus the link and then by the bare link. A paragraph without
		// numbering, or any missing link, ends the pass with no list name.
		do {
			Element e3 = doc.findElement(offset, XML.Tag.PARAGRAPH);
			CharStyle cs3 = ModelUtil.getNumbering(e3.getAttributes(), sheet);
			if ( cs3 == null){
				style3 = null;
				// no list: stop
				break;
			}
			
			int cs3Level = cs3.getListId();
			
			Properties listLevel = sheet.findProperties("\\LIST\\" + cs3Level);
			if ( listLevel == null ){
				style3 = null;
				// no list definition: stop
				break;
			}
			
			String listStyleId = (String)listLevel.getValue(XML.Tag.STYLE_LINK);
			if ( listStyleId == null ){
				style3 = null;
				// stop
				break;
			}
			
			Properties listStyle = sheet.findProperties("\\ListStyle\\" + listStyleId);
			if ( listStyle == null ){
				listStyle = sheet.findProperties(listStyleId);
			}

			if ( listStyle == null ){
				style3 = null;
				break;
			}

			// finally
			String s = (String)listStyle.getValue(XML.Tag.NAME);
			if (style3 == null) {
				style3 = s;
			}
			if (style3.equals(s)) {
				offset = e3.getEnd();
			} else {
				// style not consistent: stop
				style3 = null;
				break;
			}
		} while (offset < endOffset);

		if (style3 != null)
		{
			return style3;
		}

		// If style for each outline list is not consistent, try table style

		offset = startOffset;
		// A position outside any table, or a table without a style, ends this pass with no table
		// name.
		do {
			Element e3 = doc.findElement(offset, XML.Tag.TABLE);
			if ( e3 == null){
				style4 = null;
				break;
			}
			Properties tableStyle = (Properties) e3.getAttributes().getValue(ModelUtil.STYLE);
			if ( tableStyle == null ){
				style4 = null;
				// a table without a style: stop
				break;
			}
			String s2 = (String)tableStyle.getValue(XML.Tag.NAME);
				
			if (style4 == null) {
				style4 = s2;
			}

			if (style4.equals(s2)) {
				offset = e3.getEnd();
			} else {
				// style not consistent: stop
				style4 = null;
				break;
			}
		} while (offset < endOffset);

		if (style4 != null && !style4.equals("Normal Table"))
		{
			return style4;
		}
		// fall back to the paragraph style
		return style2;
	}
}
