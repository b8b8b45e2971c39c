/*
 * Reads, writes and applies numbered and bulleted list definitions kept in a document's style
 * sheet, and renumbers the paragraphs that use them. A list is stored as a "\LISTDEF\n" property
 * list naming nine level property lists ("\LISTLVL\..."), plus a "\LIST\m" property list created
 * with that definition as its parent. Paragraphs point to m through the list info that ModelUtil
 * reads from their attributes: a CharStyle holding list id, level and counters. readListStyle and
 * writeListStyle translate between those property lists and ListStyleDef/ListLevel objects, while
 * applyList, renumberRun, refreshNumbers and refreshListsByIds walk paragraphs by end offset and
 * patch their list info. Label text comes from formatTemplateWithCounters, which expands "%n"
 * markers with the counter of level n, and the methods at the end forward to these under other
 * names.
 */
package com.tf.write.model;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import com.tf.write.model.constant.NumberingTemplates;
import com.tf.write.model.field.FieldConstants;
import com.tf.write.model.util.TextUtils;
import com.tf.write.viewer.ui.control.ruler.RulerUnit;

/**
 * Static utility class for handling list features.
 */
public class ListUtil {
	
    /**
     * Returns a renamed copy of the first bullet-list template; the random id is set on the result
     * of copy(), not on the template entry itself.
     */
    public static ListStyleDef newRandomStyleFromDefault () {
    	return withRandomName(NumberingTemplates.BULLET_LIST_TEMPLATES[0]);
    }
    
    /**
     * Same as newRandomStyleFromDefault, but starting from the first multilevel template.
     */
    public static ListStyleDef newRandomStyleFromTemplate () {
    	return withRandomName(NumberingTemplates.MULTILEVEL_TEMPLATES[0]);
    }
    
    /**
     * Builds a seven-character lowercase hex id. Each pass draws an integer from 0 to 15, and
     * Long.toHexString turns it into one digit, so the draws 10, 3, 15, 0, 0, 7, 1 give "a3f0071".
     * Only the copy's setListId is called.
     */
    public static ListStyleDef withRandomName(ListStyleDef source) {
    	ListStyleDef copy = source.copy ();
    	StringBuffer b = new StringBuffer();
    	final int nativeListIdSize = 7;
    	for (int r=0;r<nativeListIdSize;r++) {
    		b.append(Long.toHexString((int)(Math.random()*16)));
    	}
    	copy.setListId(b.toString());
    	
    	return copy;
    }
        
    /**
     * Linear scan over every property-list name in the sheet, testing only "\LISTDEF\" entries.
     * The first whose STYLE_LINK attribute equals name is returned, so with duplicate links the
     * enumeration order decides. Null when ss or name is null, or nothing matches.
     */
    public static Properties findListDefByName (StyleSheet ss, String name) {
    	if (ss == null || name == null)
    		return null;
    	Enumeration e = ss.getPropertyNames ();
    	while (e.hasMoreElements ()) {
    		String key = (String)e.nextElement ();
    		if (key.startsWith ("\\LISTDEF\\")) {
    			Properties listDef = ss.getProperties (key);
    			String id = (String)listDef.getAttribute (XML.Tag.STYLE_LINK);
    			if (id != null && id.equals (name))
    				return listDef;
    		}
    	}
    	return null;
    }
    
    /**
     * Creates a new property list definition for a bullet list.
     */
    public static Properties createBulletListDef (StyleSheet ss) {
    	// newListDef returns null without a style sheet, hence the check before the font
    	// attributes are set.
    	Properties newListDef = newListDef (ss);
    	
    	if (newListDef != null) {
	    	newListDef.setAttribute (ModelUtil.FONT_ASCII, "Wingdings", false);
	    	newListDef.setAttribute (ModelUtil.FONT_H_ANSI, "Wingdings", false);
	    	newListDef.setAttribute (ModelUtil.FONT_HINT, "default", false);
    	}
    	return newListDef;
    }
    
    /**
     * Creates a new empty list definition property list.
     */
    public static Properties newListDef (StyleSheet ss) {
    	if (ss == null)
    		return null;
    	// The new property list is registered under the string form of XML.Tag.CHAR_PROPERTIES
    	// with no parent. It is then given the sheet's default properties as its resolve parent,
    	// so attributes it lacks are looked up there.
    	Properties newDef = ss.addProperties (XML.Tag.CHAR_PROPERTIES+"", (Properties)null );
    	newDef.setResolveParent ( ss.getDefaultProperties (), false);
    	return newDef;
    }
    
    /**
     * Returns a level name for a list level.
     */
    public static String levelNameWithOverride (String listDefId, String levelId, boolean override) {
    	// Key of a level property list of a list definition: ("3", "0", false) gives
    	// "\LISTLVL\3-0", and override true gives "\LISTLVL\OVER-3-0". addList builds the nine
    	// level names of a new definition this way.
    	if (listDefId == null || levelId == null)
    		return null;
    	return "\\LISTLVL\\" + (override ? "OVER-" : "") + listDefId + "-" + levelId;
    }
    
	/**
	 * Builds the level key for a level of a list definition.
	 */
    public static String levelKey (String listId, String levelId, String listDefId) {
    	// Unlike levelNameWithOverride, the list id comes first, the definition id second and the
    	// level last: ("5", "2", "3") gives "\LISTLVL\5-3-2". Any null argument yields null.
    	if (listId == null || levelId == null || listDefId == null)
    		return null;
    	return "\\LISTLVL\\" + listId + "-" + listDefId + "-" + levelId;
    }
    
    /**
     * Find the highest index of all list definitions.
     */
    public static int maxListDefIndex (StyleSheet ss) {
    	// Returns -1 when the sheet has no list definition, whereas maxListIndex maps that case to
    	// 0.
    	return maxIndexWithPrefix (ss, "\\LISTDEF\\");
    }
    /**
     * Highest n among "\LIST\n" keys, or 0 when there are none; an existing "\LIST\0" also yields
     * 0, so callers see the two cases alike.
     */
    public static int maxListIndex (StyleSheet ss) {
    	int index = maxIndexWithPrefix (ss, "\\LIST\\");
    	if (index == -1) return 0;
    	return index;
    }

    /**
     * Return the list style referenced to by a character style.
     */
    public static ListStyleDef findListForParagraph (StyleSheet ss, CharStyle charStyle) {
    	// Looks the list up by the list id stored in the character style; a null style yields null
    	// without touching the sheet.
    	return charStyle != null ? ListUtil.findListById (ss, charStyle.getListId ()) : null;
    }
    
    /**
     * Reads the list style with the argument ID from the style sheet, or null if it is not found.
     */
    public static ListStyleDef findListById (StyleSheet ss, int listId) {
    	// The key is "\LIST\" plus the decimal id, matching what addList creates; readListStyle
    	// turns a missing property list into null.
    	if (ss != null)
    		return readListStyle (ss, ss.getProperties ("\\LIST\\" + listId));
    	return null;
    }

	/**
	 * Set of Integer list ids used by the paragraphs in the ranges; with no ranges, only the
	 * paragraph containing startTextPos is examined. Each range is walked by jumping to the
	 * paragraph's end offset, so a paragraph that only starts inside a range still counts, and the
	 * set drops repeats.
	 */
	public static Set collectListIds (Range rs[], int startTextPos, XMLDocument doc) {
		StyleSheet2 ss = doc.getStyleSheet ();
		Set listIds = new HashSet ();
		if (rs == null || rs.length == 0) {
			CharStyle cs = ModelUtil.getListInfo (doc.getParagraphElement (startTextPos).getAttributes (), ss);
			if (cs != null) {
				listIds.add (new Integer (cs.getListId ()));
			}
		}
		for (int i=0; rs != null && i<rs.length; i++) {
			for (int t=rs[i].start(); t<rs[i].end(); ) {
				Element e = doc.getParagraphElement (t);
				CharStyle cs = ModelUtil.getListInfo (e.getAttributes (), ss);
				if (cs != null) {
					listIds.add (new Integer (cs.getListId ()));
				}
				t = e.getEndOffset ();
			}
		}
		return listIds;
	}
    
    /**
     * Copies whichever of the four string attributes are present onto a new ListStyleDef, then
     * reads its levels; absent attributes leave the ListStyleDef defaults. A null property list
     * gives null.
     */
    public static ListStyleDef readListStyle (StyleSheet ss, Properties list ) {
    	if (list != null) {
    		ListStyleDef l = new ListStyleDef ();
    		String value = null;
    		if ((value = (String)list.getAttribute (XML.Tag.LIST_ID)) != null) {
    			l.setListId (value);
    		}
    		if ((value = (String)list.getAttribute (XML.Tag.TEMPLATE_NAME)) != null) {
    			l.setTemplateName (value);
    		}
    		if ((value = (String)list.getAttribute (XML.Tag.TEMPLATE_ID)) != null) {
    			l.setTemplateId (value);
    		}
    		if ((value = (String)list.getAttribute (XML.Tag.STYLE_LINK)) != null) {
    			l.setStyleLink (value);
    		}
    		l.setLevels (readLevels (ss, list));
    		return l;
    	}
    	return null;
    }
    
    /**
     * Always nine slots. Slot i is filled only when the list names a level property list under
     * XML.Tag.LEVEL + i. It stays null otherwise, and also when that name has no property list,
     * because readLevel returns null for it. Null when either argument is null.
     */
    public static ListLevel[] readLevels (StyleSheet ss, Properties list) {    
    	if (ss == null || list == null)
    		return null;
    	ListLevel[] levels = new ListLevel [9];
    	for (int i=0;i<levels.length;i++) {
    		String lvlId = null;
    		if ((lvlId = (String)list.getAttribute (XML.Tag.LEVEL+i)) != null) {
    			levels [i] = readLevel (ss.getProperties (lvlId), i);
    		}
    	}
    	return levels;
    }
    
    /**
     * Each attribute is copied only when present. Numbers may be stored as Integer or String;
     * toInt maps missing, unparsable or other-typed values to -1, so a stored -1 is treated as
     * absent and the default stays. An alignment name not found in ListLevel.ALIGNMENTS becomes
     * index 0.
     */
    public static ListLevel readLevel (Properties level, int levelIndex) {
    	if (level == null)
    		return null;
		ListLevel l = new ListLevel (levelIndex);

		String s0=null; int i0;
		
		if ((s0 = (String)level.getAttribute (AttributeName.wTplc)) != null) {
			l.setTemplateCode (s0);
		}		
		if ((i0 = toInt (level.getAttribute (XML.Tag.START))) != -1) {
			l.setStartNum (i0);
		}
		if ((i0 = toInt (level.getAttribute (XML.Tag.NUM_FORMAT))) != -1) {
			l.setNumFormat (i0);
		}
		if ((s0 = (String)level.getAttribute (XML.Tag.LEVEL_TEXT)) != null) {
			l.setLevelText (s0);
		}
		if ((s0 = (String)level.getAttribute (XML.Tag.ALIGN)) != null) {
			l.setAlign (indexOfString (s0, ListLevel.ALIGNMENTS ));
		}		
		if ((i0 = toInt (level.getAttribute (XML.Tag.TAB_POSITION))) != -1) {
			l.setTabPosition (i0);
		}
		if ((i0 = toInt (level.getAttribute (AttributeName.wLeft))) != -1) {
			l.setLeftIndent (i0);
		}
		if ((i0 = toInt (level.getAttribute (AttributeName.wFirstLine))) != -1) {
			l.setFirstIndent (i0);
		}
		
		Properties cp = null;
		// The level's run properties are kept as a nested Properties value under CHAR_PROPERTIES.
		if ((cp = (Properties)level.getAttribute (XML.Tag.CHAR_PROPERTIES)) != null) {
			l.setCharacterStyle (cp);
		}
		
		return l;
    }
    
    /**
     * Write the styles defined by the argument ListStyleDef
     * to their respective property lists.
     */
    public static void writeListStyle (StyleSheet ss, int listId, ListStyleDef def) {
    	// Only the levels are written; the list id, template and style link of def are not touched
    	// here. The target is "\LIST\" plus listId, and writeLevels does nothing when no such
    	// property list exists.
    	if (ss == null || def == null)
    		return;
    	    	
    	Properties list = ss.getProperties ("\\LIST\\"+listId);
    	
    	writeLevels (ss, list, def.getLevels ());
    }
    
    /**
     * For each level index the list names under XML.Tag.LEVEL + i, the named property list is
     * created if needed and receives that level's attributes. Indexes the list doesn't name are
     * skipped even if levels[i] is set, and writeLevel skips null entries. levels must not be null
     * when list is non-null, since its length bounds the loop.
     */
    public static void writeLevels (StyleSheet ss, Properties list, ListLevel[] levels ) {
    	if (list == null)
    		return;
    	for (int i=0;i<levels.length;i++) {
    		String lvlId = null;
    		if ((lvlId = (String)list.getAttribute (XML.Tag.LEVEL+i)) != null) {
    			Properties levelProps = ss.getProperties (lvlId);
    			if (levelProps == null) {
    				levelProps = ss.addProperties (lvlId, (Properties)null);
    			}
    			writeLevel (levelProps, levels [i]);
    		}
    	}
    }    
    
    /**
     * Gathers the level's attributes in a wrapper and adds them in one call. Numeric fields are
     * always written, even when zero; the template code, level text and run properties are added
     * only when set, so nothing here removes an earlier value of them. getAlign must be a valid
     * index into ListLevel.ALIGNMENTS, the table readLevel searches.
     */
    public static void writeLevel (Properties generalProps, ListLevel level) {
    	if (generalProps == null || level == null) {
    		return;
    	}
    	
		AttributeSetWrapper a = new AttributeSetWrapper ();

		if (level.getTemplateCode () != null) {
			a.addAttribute (AttributeName.wTplc, level.getTemplateCode ());
		}		
		a.addAttribute (XML.Tag.START, new Integer (level.getStartNum ()));
		a.addAttribute (XML.Tag.NUM_FORMAT, new Integer (level.getNumFormat ()));
		if (level.getLevelText () != null) {
			a.addAttribute (XML.Tag.LEVEL_TEXT, level.getLevelText ());
		}
		a.addAttribute (XML.Tag.ALIGN, ListLevel.ALIGNMENTS [level.getAlign ()]);		
		a.addAttribute (XML.Tag.TAB_POSITION, new Integer (level.getTabPosition ()));
		a.addAttribute (AttributeName.wLeft, new Integer (level.getLeftIndent ()));
		a.addAttribute (AttributeName.wFirstLine, new Integer (level.getFirstIndent ()));		
		if (level.getCharacterStyle () != null) {
			a.addAttribute (XML.Tag.CHAR_PROPERTIES, level.getCharacterStyle ());
		}
		
		generalProps.addAttributes (a);
    }
   
    /**
     * Adds a new list to the style sheet.
     * @param doc The document.
     * @param ss The document's style sheet.
     * @param def The list definition.
     * @return The new PList ID
     */    
	public static int addList (XMLDocument doc, StyleSheet ss, ListStyleDef def) {
		
		// The order is needed because each step uses the one before it. The definition gets the
		// next free definition index and its nine level names first. The list entry is then
		// created with that definition as its parent, and writeListStyle needs the "\LIST\" entry
		// to exist. With definition index 4, the level attributes are "\LISTLVL\4-0" through
		// "\LISTLVL\4-8".
		int index = doc.nextListDefIndex ();
		Properties listDef = ss.addProperties (
				"\\LISTDEF\\" + index, (Properties)null);
		
			AttributeSetWrapper listDefAttrs = new AttributeSetWrapper ();
			for (int i=0; i<9; i++) {
				listDefAttrs.addAttribute (XML.Tag.LEVEL + i,
						levelNameWithOverride (index+"", i+"", false));
			}			
			if (def.getListId () != null) {
				listDefAttrs.addAttribute (XML.Tag.LIST_ID, def.getListId ());
			}
			if (def.getTemplateName () != null) {
				listDefAttrs.addAttribute (XML.Tag.TEMPLATE_NAME, def.getTemplateName ());
			}
			if (def.getTemplateId () != null) {
				listDefAttrs.addAttribute (XML.Tag.TEMPLATE_ID, def.getTemplateId ());
			}
			if (def.getStyleLink () != null) {
				listDefAttrs.addAttribute (XML.Tag.STYLE_LINK, def.getStyleLink ());
			}
		listDef.addAttributes (listDefAttrs);
		
		// The returned list index, not the definition index, is what CharStyle list ids and
		// findListById use.
		int listIndex = doc.nextListIndex ();
		Properties list = ss.addProperties ("\\LIST\\"+listIndex, listDef);
    	list.addAttribute (XML.Tag.LIST_DEF, index+"");

    	writeListStyle (ss, listIndex, def);
    	
    	return listIndex;    	
    }
        
    /**
     * Without counters, every "%n" marker is filled with that level's start number.
     */
    public static String formatLevelText (ListStyleDef def, int lvl) {
    	return formatLevelTextWithCounters (def, lvl, null);
    }
    /**
     * Every present level gets its start number as counter, except lvl, which gets value; absent
     * levels keep 0. With levels 0 and 1 both starting at 1, lvl 1 and value 5 give counters
     * [1,5,0,...], so the text "%1.%2" yields "1.5" when both formatters print plain digits.
     */
    public static String formatLevelTextWithValue (ListStyleDef def, int lvl, int value) {
    	if (def == null) return "";
    	if (def.getLevel (lvl) == null) return "";
    	int[] counters = new int[9];
    	for (int i=0;i<counters.length;i++) {
    		if (def.getLevel (i) != null) {
    			counters [i] = i==lvl ? value : def.getLevel (i).getStartNum();
    		}
    	}
    	return ListUtil.formatTemplateWithCounters (def, def.getLevel (lvl).getLevelText (), counters);
    }    
    public static String formatLevelTextWithCounters (ListStyleDef def, int lvl, int[] counters) {
    	if (def == null) return "";
    	if (def.getLevel (lvl) == null) return "";
    	return ListUtil.formatTemplateWithCounters (def, def.getLevel (lvl).getLevelText (), counters);
    }
    public static String formatTemplate (ListStyleDef def, String template) {
    	return formatTemplateWithCounters (def, template, null);
    }
    /**
     * Expands each "%" followed by a digit d with the number of level d-1, formatted by TextUtils'
     * formatter for that level's number format. With counters, the level's counter is used and
     * values of 0 or less print as 1; without counters, the start number is used. A "%" before a
     * non-digit drops both characters, and a trailing "%" is kept. An absent level adds nothing,
     * and a formatter failure adds "0". With digit formatting, "%1.%2." and counters [3,0,...]
     * give "3.1.".
     */
    public static String formatTemplateWithCounters (ListStyleDef def, String template, int[] counters) {
    	if (template == null || template.length() == 0 || def == null) return "";
    	
    	char[] templa = template.toCharArray();
    	StringBuffer b = new StringBuffer();
    	for (int i=0; i<templa.length;i++) {
    		if (templa[i] == '%') {
    			if (i==templa.length-1) {
    				b.append(templa[i]);
    				break;
    			}
    			i++;
    			try {
	    			int index = Integer.parseInt(String.valueOf(templa[i]))-1;
	    			ListLevel list = def.getLevel(index);
	    			if (list != null) {
		    			try {
		    				b.append(TextUtils.getNumberFormatter(list.getNumFormat ()).format(counters != null ? (counters[index]<=0 ? 1 : counters[index]) : list.getStartNum ()));
		    			} catch (FieldConstants f) {
		    				b.append(0);
		    			}
	    			}
    			} catch (NumberFormatException n) {}
    		} else {
    			b.append(templa[i]);
    		}
    	}
    	return b.toString();
    }
    
    /**
     * Recovers the counter value that produced the label stored in lastNumbering for its level.
     */
    public static int nextNumberFor (ListStyleDef def, CharStyle lastNumbering) {
    	return findStartNumber (def, lastNumbering.getLevel (), lastNumbering.getLabel ());
    }
    
    /**
     * Recomputes the stored label from the numbering's own level and counters.
     */
    public static void updateLabel (ListStyleDef listDef, CharStyle num) {
    	num.setLabel (ListUtil.formatLevelTextWithCounters (listDef, num.getLevel (), num.getCounters ()));
    }

    /**
     * Inverse of formatLevelTextWithValue by trial. It tries values 0 to 9999 and returns the
     * first whose label equals expectedLabel, or 1 when none does or an argument is null. Counters
     * of 0 or less format as 1, so with template "%1." and digit formatting, label "1." matches at
     * 0 and "3." matches at 3 on the fourth try.
     */
    public static int findStartNumber (ListStyleDef def, int lvl, String expectedLabel) {
    	if (def == null || expectedLabel == null)
    		return 1;
    	int actualVal = 0;
    	while (actualVal < 10000) {
    		String actualLabel = formatLevelTextWithValue (def, lvl, actualVal);
    		if (expectedLabel.equals (actualLabel))
    			return actualVal;
			actualVal++;
    	}
    	
    	return 1;
    }

    /**
     * Label number of a level at its start value; "ERROR" for a null level and "0" when the
     * formatter throws.
     */
    public static String formatNumber (ListLevel l) {
    	if (l == null) return "ERROR";
    	try {
    		return TextUtils.getNumberFormatter (l.getNumFormat ()).format(l.getStartNum ());
    	} catch (FieldConstants f) {
    		return "0";
    	}
    }
    
    /**
     * True when every present level uses number format 0x17, and also when def has no levels at
     * all; false for null. isBulleted, isContinuable and isBulletList below answer with this
     * result.
     */
    public static boolean isNoNumbering (ListStyleDef def) {
    	if (def == null) return false;
    	for (int i=0; i< 9; i++) {
    		if (def.getLevel(i) != null) {
    			if (def.getLevel(i).getNumFormat () != 0x17)
    				return false;
    		}
    	}    	
    	return true;
    }

    /**
     * A null numbering, or a list id with no list in the sheet, gives false, because the lookup
     * then yields null.
     */
    public static boolean hasNoNumbering (StyleSheet ss, CharStyle pp) {
    	return isNoNumbering (pp != null ? ListUtil.findListById (ss, pp.getListId ()) : null);
    }
    
    /**
     * Unlike !isNoNumbering(def), a null definition gives false here, so both hasNumbering and
     * isNoNumbering are false for null.
     */
    public static boolean hasNumbering (ListStyleDef def) {
    	if (def == null) return false;
    	return !isNoNumbering (def);
    }
    
    public static boolean hasNumberingFor (StyleSheet ss, CharStyle pp) {
    	return hasNumbering (pp != null ? ListUtil.findListById (ss, pp.getListId ()) : null);
    }

	/**
	 * First list info found in the editor's selection. With ranges, each range is walked paragraph
	 * by paragraph; otherwise the span from start to end is walked the same way. Null when no
	 * paragraph there carries list info.
	 */
	public static CharStyle findListInRange (DocumentEditor de, final StyleSheet ss) {
		XMLDocument doc = (XMLDocument) de.getDocument ();
    	Range[] rs = de.getRanges ();
    	if (rs != null && rs.length > 0) {
    		for (int i=0; i<rs.length; i++) {
    			for (int t=rs[i].start(); t<rs[i].end(); ) {
    				Element e = doc.getParagraphElement (t);
    				CharStyle cs = ModelUtil.getListInfo (e.getAttributes(), ss);
    				if (cs != null) 
    					return cs;
    				t = e.getEndOffset();
    			}
    		}
    	} else {
			int t = de.getStart();
			// A collapsed selection would make the walk below run zero times, so the caret's
			// paragraph is checked on its own.
			if (t == de.getEnd ()) {
				Element e = doc.getParagraphElement (t);
				CharStyle cs = ModelUtil.getListInfo (e.getAttributes(), ss);
				if (cs != null) 
					return cs;
			} else {
				while (t<de.getEnd ()) {
					Element e = doc.getParagraphElement (t);
					CharStyle cs = ModelUtil.getListInfo (e.getAttributes(), ss);
					if (cs != null) 
						return cs;
					t = e.getEndOffset();
				}	
			}    		
    	}
    	return null;
    }
    
	/**
	 * Turns the attributes pp of a list paragraph into a patch pa that removes the list while
	 * keeping the text near where it was. Indents equal to the level's are dropped from pa, and
	 * the level's tab position is added as a tab stop. The left indent becomes the paragraph's
	 * resolved left plus first-line indent. pa comes back unchanged when pp has no list info or
	 * its list is gone; otherwise the same pa is returned with its list info cleared.
	 */
	public static AttributeSet applyIndent (AttributeSet2 pp,
			AttributeSet pa, StyleSheet sh) {
		CharStyle listNumbering = ModelUtil.getListInfo (pp, sh);	
		if (listNumbering != null) {							
			ListStyleDef listStyle = ListUtil.findListForParagraph (sh, listNumbering);
			if (listStyle == null)
				return pa;
			ListLevel listLevel = listStyle.getLevel(listNumbering.getLevel());
			
			int level_leftIndent = listLevel.getLeftIndent ();
			int level_firstIndent = listLevel.getFirstIndent ();
			int level_tabPosition = listLevel.getTabPosition ();
			
			int para_leftIndent = ModelUtil.getLeftIndent (pp);
			int para_firstIndent = ModelUtil.getFirstLineIndent (pp);
					
			RulerUnit r = ModelUtil.getTabStops (pp, sh);
			if (level_leftIndent == para_leftIndent)
				ModelUtil.removeLeftIndent (pa);
			if (level_firstIndent == para_firstIndent)
				ModelUtil.removeFirstLineIndent (pa);
			r.addTab (level_tabPosition);
			ModelUtil.setTabs (pa, r.getTabs ());

			CharStyle previous = ModelUtil.getListInfo (pp.getResolveParent(), sh);	
			
			int start;
			// When the paragraph style (the resolve parent) doesn't carry the same list, 400 more
			// is taken off the combined indent, and the result is clamped at 0. Left 720 and first
			// line -360 give 360; minus 400 gives -40, which is stored as 0.
			if (previous == null || previous.getListId() != listNumbering.getListId()) {

				start = (ModelUtil.getParagraphLeftIndent (pp, sh) + ModelUtil.getParagraphFirstLineIndent (pp, sh)) - 400;
			} else {

				start = (ModelUtil.getParagraphLeftIndent (pp, sh) + ModelUtil.getParagraphFirstLineIndent (pp, sh));
			}
			
			if (start < 0)
				start = 0;
			ModelUtil.setLeftIndent (pa, start);

					
			// A first-line indent other than 0 or -1 is reset to 0, because its amount is already
			// folded into the new left indent.
			if (para_firstIndent == -1 || para_firstIndent == 0) {} else {
				ModelUtil.setFirstLineIndent (pa, 0);
			}
				
			ModelUtil.setListInfo (pa, (CharStyle)null);
		}
		return pa;
	}
	

	
    /**
     * Works on a copy of the paragraph's attributes. The list info is cleared, and nonzero left
     * and first-line indents are set to 0 (-1 is left alone). The whole set then replaces the
     * paragraph's attributes; paragraphs without list info are untouched.
     */
    public static void removeListFromParagraph (XMLDocument doc, int offset) {
		AttributeSetWrapper paraAttrs = new AttributeSetWrapper ();
    	paraAttrs.addAttributes (doc.getParagraphElement (offset).getAttributes());

		if (ModelUtil.getListInfo (paraAttrs, doc.getStyleSheet()) != null) {
			ModelUtil.setListInfo (paraAttrs, (CharStyle)null);
			int leftIndent = ModelUtil.getLeftIndent (paraAttrs); 
			if (leftIndent == -1 || leftIndent == 0) {} else {
				ModelUtil.setLeftIndent (paraAttrs, 0);
			}
			int firstIdent = ModelUtil.getFirstLineIndent (paraAttrs);
			if (firstIdent == -1 || firstIdent == 0) {} else {
				ModelUtil.setFirstLineIndent (paraAttrs, 0);
			}
			doc.setParagraphAttributes (offset, 1, paraAttrs, true);			
		}
    }
    
    /**
     * Unlike removeListFromParagraph, only the list info is cleared; the indents stay, so the
     * paragraph keeps its indented layout without a label.
     */
    public static void copyListParagraph (XMLDocument doc, int offset) {
		AttributeSet2 paraAttrs = doc.getParagraphElement (offset).getAttributes();
    	if (ModelUtil.getListInfo (paraAttrs, doc.getStyleSheet()) != null) { 
			AttributeSetWrapper attrs = new AttributeSetWrapper (paraAttrs);
			ModelUtil.setListInfo (attrs, (CharStyle)null);
			doc.setParagraphAttributes (offset, 1, attrs, true);
    	}
    }
    
    /**
     * Apply a list to all paragraphs whose style has the same name
     * as the argument style.
     */
	public static void applyListToParagraphs (
			DocumentEditor editor, 
			ListStyleDef def, int listId, Properties newLvl) {
		
		// Touches every paragraph in the document whose paragraph style has the same name as
		// newLvl, which must not be null. With def null, each such paragraph loses its list
		// through applyIndent; otherwise it is set to level 0 of listId.
		if (editor == null)	return;
		
		XMLDocument doc = (XMLDocument) editor.getDocument();
		AttributeSetWrapper aNew = new AttributeSetWrapper ();

    	int[] tempCounter = new int[9];
    	StyleSheet2 sh = doc.getStyleSheet ();	
		ElementIterator it = doc.getElementIterator (XML.Tag.PARAGRAPH);
		while (it.hasCurrent ()) {
			AttributeSet2 e = it.currentAttributes ();
			Properties ep = (Properties)e.getResolveParent ();
			if (newLvl.getName ().equals (ep.getName ())) {
		    	// The single patch is emptied before each paragraph, so attributes of the previous
		    	// match don't carry over to the next.
		    	aNew.removeAttributes (aNew);
    			Position2 adjustedEnd = doc.createPosition (it.currentOffset ());
	    		if (def == null) {
	    			aNew.addAttributes (e);
	    			aNew = (AttributeSetWrapper) applyIndent (e, aNew, sh);
	    			doc.applyParagraphAttributes (it.currentOffset (), 1, aNew, true, adjustedEnd);
	    		} else {
		    		// The same tempCounter array is passed for every matching paragraph, and its
		    		// first slot is raised afterwards, so the n-th match is set while
		    		// tempCounter[0] is n-1.
		    		ModelUtil.setListInfo (aNew, new CharStyle (0, listId, tempCounter));
	    			doc.applyParagraphAttributes (it.currentOffset (), 1, aNew, false, adjustedEnd);
	            	tempCounter [0]++;
	    		}
			}
			it.next ();
		}
	}
    
    /**
     * Strips the list from start..end with one patch built from the attributes of the paragraph at
     * start. applyIndent clears the list info and adjusts the indents, and the patch replaces the
     * attributes across the span. A zero-length span still covers one character, so the caret's
     * paragraph changes.
     */
    private static void renumberRange (XMLDocument doc, int start, int end) {
    	AttributeSetWrapper aPatch = new AttributeSetWrapper ();
    	ModelUtil.setListInfo (aPatch, (CharStyle)null);
    	AttributeSet2 aOld = doc.getParagraphElement (start).getAttributes();
    	aPatch.addAttributes (aOld);
    	AttributeSet aNew = applyIndent (aOld, aPatch, doc.getStyleSheet());
		int len = Math.max (1, end-start);
		doc.setParagraphAttributes (start, len, aNew, true);
    }
    
    /**
     * Applies a list definition to the paragraphs of the editor's selection.
     * @param existingList Whether the list with the given ID is updated
     *			instead of adding a new list.
     * @param listId List ID where the newly created entry will live.
     *			In case of a new list this becomes the ID!
     * @param start Level used for paragraphs without list information.
     * @param initCnt Original counters.
     * @param rs Range
     */
	public static void applyList (DocumentEditor editor, 
    		ListStyleDef def, boolean existingList,
    		int listId, int start, int[] initCnt, Range[] rs) {
		
		// Three modes. With def null, the list is removed from the selection and the rest of
		// listId's list is renumbered. For a new list, def is stored through addList, and the
		// selection starts at level 0 with zero counters. For an existing list, def's levels are
		// rewritten into listId; if initCnt is null nothing more happens, otherwise the selection
		// is relabelled from initCnt. An existing list with id -1 does nothing.
		if (editor == null)	return;
		
		XMLDocument doc = (XMLDocument) editor.getDocument();
    			
    	CharStyle listInfo = null;
    	if (def == null) {
    		// The list info is taken before removal, from the first paragraph of listId between
    		// the selection start and the document end, so refreshNumbers can start from it
    		// afterwards.
    		listInfo = ListUtil.findListInfoWithId (doc, editor.getStart(), doc.getLength() - editor.getStart(), listId);
 			if (rs != null && rs.length > 0) {
				for (int i=0; i<rs.length; i++) {
					renumberRange (doc, rs[i].start(), rs[i].end());
				}
			} else {
   				renumberRange (doc, editor.getStart(), editor.getEnd());    		
			}
    	} else {
    		if (!existingList) {
    			try {
        		// beginUpdate and endUpdate bracket the adding of the list; the finally runs
        		// endUpdate even when addList throws.
        		doc.beginUpdate (editor.getStart());
        		listId = ListUtil.addList (doc, doc.getStyleSheet(), def);
        		initCnt = new int[9];
        		start = 0;
    		} finally {
    			doc.endUpdate();
    		}
    		} else {
    			// if we apply the same list again, we just need to renew the settings
    			if (listId != -1) {
    				ListUtil.writeListStyle (doc.getStyleSheet(), listId, def);
    				if (initCnt == null) {
    					// updated, now we need to exit
    					return;
    				} else {
    					listInfo = ListUtil.findListInfoWithId (doc, editor.getStart(), doc.getLength() - editor.getStart(), listId);
    					if (listInfo != null)
    						listInfo.setRestartLevel (0);
    				}
    			} else return;
    		}

    		int pos = editor.getStart();
    		
			if (rs != null && rs.length > 0) {
				for (int i=0; i<rs.length; i++) {
					int from = rs[i].start();
					Position2 adjustedStart = doc.createPosition (from);
					renumberRun (doc, from, rs[i].end(), adjustedStart, listId, start, initCnt);
				}
			} else {
	    		Position2 adjustedEnd = doc.createPosition (pos); // Track positions right now, the document will change
				renumberRun (doc, pos, editor.getEnd(), adjustedEnd, listId, start, initCnt);    		
			}
    	
			// After renumberRun, initCnt holds the counters that follow the last relabelled item.
			// The reference info takes them together with the start level, so refreshNumbers
			// continues from there.
			if (listInfo != null) {
				listInfo.setCounters (initCnt);
				listInfo.setLevel (start);
			}
    	}

    	// Renumbering resumes after the edited span. With one range, it starts at the paragraph
    	// holding the editor's end if the selection ends exactly at that paragraph's start, and
    	// after that paragraph otherwise. With several ranges it starts at the last range's end,
    	// and with none after the paragraph holding the editor's end.
    	if (listInfo != null) {
    		if (rs != null && rs.length > 0) {
    			if (rs.length == 1) {
    				Element lastE = doc.getParagraphElement (editor.getEnd());
    				if (lastE.getStartOffset()==editor.getEnd())
    					refreshNumbers (doc, lastE.getStartOffset(), listInfo);
    				else
    					refreshNumbers (doc, lastE.getEndOffset(), listInfo);
    			} else {
    				refreshNumbers (doc, rs[rs.length-1].end(), listInfo);    				
    			}
    		} else {
    			refreshNumbers (doc, doc.getParagraphElement (editor.getEnd()).getEndOffset(), listInfo);    			
    		}
    	}
    }
     
    /**
     * Relabels the paragraphs from start up to newStart with listId. While walking, counters are
     * kept one below the stored values, and on exit they are written back plus one into initCnt.
     * initCnt [1,0,...] becomes counter [0,-1,...]; a level-0 item raises slot 0 to 1, and initCnt
     * returns as [2,0,...]. An all-zero initCnt gives the first item counter 0.
     */
    private static void renumberRun (XMLDocument doc, int start, int newStart, Position2 adjustedEnd, int listId, int level, int[] initCnt) {
    	int[] counter = new int[initCnt.length];
    	int prevLvl = 0;
    	for (int i=0;i<counter.length;i++) {
    		counter[i] = initCnt[i] -1;
    	}
    	// When start is past newStart nothing is relabelled, and initCnt is written back with its
    	// values unchanged.
    	if (start <= newStart) {
			do {
	    		Element p = doc.getParagraphElement (start);
	    		Element prev = doc.getContainerElement (start);
	    		// Paragraphs whose container has element type 7 are skipped, with no change to
	    		// them or to the counters.
	    		if (prev != null && ModelUtil.getElementType (prev.getAttributes()) == 7) {
	    			start = p.getEndOffset();
	    			continue;	// skip paragraphs in a container of element type 7
	    		}
	    		int textetype = ModelUtil.getElementType(p.getElement(0).getAttributes());
    			// A paragraph is relabelled only when a position created at its offset has the
    			// same string form as adjustedEnd and its first child's element type isn't 13;
    			// otherwise the loop moves on.
    			if (doc.createPosition (start).toString().equals(adjustedEnd.toString()) && textetype != 13) {
		    		AttributeSetWrapper aNew = new AttributeSetWrapper ();
					CharStyle listInfo= ModelUtil.getListInfo (p.getAttributes(), doc.getStyleSheet());
					// Inside a container of element kind 0, an empty patch is applied and the
					// counters stay as they are.
					if (prev != null && ModelUtil.getElementKind (prev.getAttributes()) == 0) {
		    			doc.applyParagraphAttributes (start, 1, aNew, false, adjustedEnd);
		    			start = p.getEndOffset();
		    			continue;
					}
	    			// Existing list info keeps its own level, and that level's counter is raised.
	    			// Moving up from a deeper level sets every deeper counter to -1, so those
	    			// levels restart at 0 when next used: prevLvl 2 followed by lvl 0 sets
	    			// counter[2] and counter[1] to -1.
	    			if (listInfo != null) {
	    				int lvl = listInfo.getLevel();
	    				CharStyle copy = listInfo.copy();
	    				copy.setListId (listId);
	    				counter[lvl]++;
	    				if (prevLvl > lvl) {
	    					for (int i=prevLvl;i>lvl;i--) {
	    						counter[i] = -1;
	    					}
	    				}
						copy.setCounters (counter);
		        		ModelUtil.setListInfo (aNew, copy);
	    		        prevLvl = lvl;
	    			} else {
	    				// Paragraphs without list info get the caller's level, and prevLvl isn't
	    				// updated on this path.
	    				counter [level]++;
	    				ModelUtil.setListInfo (aNew, new CharStyle (level, listId, counter));
	    			}
	    			doc.applyParagraphAttributes (start, 1, aNew, false, adjustedEnd);
    			}
	    		start =  p.getEndOffset();
    		} while (start < newStart);
    	}
    	for (int i=0;i<counter.length;i++) {
    		initCnt[i] =  counter[i] + 1;
    	}
    }
    
    /**
     * Recomputes the counters of every paragraph of listInfo's list from start to the document
     * end. listInfo goes into a fresh NumberingCache as the base entry, together with the
     * LIST_TEMPLATE attribute of the "\LIST\" entry's resolve parent. Each later paragraph of that
     * list gets the counters the cache returns for a copy of its info. Nothing happens for a null
     * document or info, or when the list no longer exists.
     */
    public static void refreshNumbers (XMLDocument doc, int start, CharStyle listInfo) {
    	if (doc == null || listInfo == null)
    		return;
    	StyleSheet2 ss = doc.getStyleSheet ();
    	
    	ListStyleDef list = ListUtil.findListById (ss, listInfo.getListId ());
    	if (list == null) return;

        int initialLevel = 0; 
		initialLevel = listInfo.getLevel ();

		NumberingCache cache = new NumberingCache ();
		listInfo.setBaseLevel (initialLevel);
		Properties listProps = ss.getProperties ("\\LIST\\"+listInfo.getListId ());
		if (listProps == null) return;
		String template = (String)listProps.getResolveParent ().getAttribute (ModelUtil.LIST_TEMPLATE);
		cache.addEntry (listInfo, template);
    	
		// One patch is reused; setListInfo replaces its list info on each match, and merging
		// (false) keeps the paragraph's other attributes.
		AttributeSetWrapper aPatch = new AttributeSetWrapper ();
		while (start < doc.getLength()) {
			Element e = doc.getParagraphElement (start);
			if (e == null)
				break;
			CharStyle oldInfo = ModelUtil.getListInfo (e.getAttributes(), ss);
			if (oldInfo != null && oldInfo.getListId () == listInfo.getListId ()) {
				CharStyle newInfo = oldInfo.copy ();
				newInfo.setCounters (cache.lookupNumbering (newInfo, template, -1, -1));
				ModelUtil.setListInfo (aPatch, newInfo);
		    	doc.setParagraphAttributes (e.getStartOffset(), 1, aPatch, false);
			}
			start = e.getEndOffset();
		}
    }
    
    /**
     * Same collection as collectListIds, but over an explicit span. Ranges take precedence when
     * present; otherwise a collapsed span reads just its paragraph, and a real span is walked
     * paragraph by paragraph. The result holds Integer ids without repeats.
     */
    public static Set collectListIdsInRange (XMLDocument doc, Range rs[], 
    		int startPos, int endPos) {
		Set listIds = new HashSet ();
		StyleSheet2 ss = doc.getStyleSheet ();
		if (rs != null && rs.length > 0) {
			for (int i=0; i<rs.length; i++) {
				for (int t=rs[i].start(); t<rs[i].end(); ) {
					Element e = doc.getParagraphElement (t);
					CharStyle cs = ModelUtil.getListInfo (e.getAttributes(), ss);
					if (cs != null) {
						listIds.add (new Integer (cs.getListId ()));
					}
					t = e.getEndOffset ();
				}
			}
		} else {
			if (startPos == endPos) {
				CharStyle cs = ModelUtil.getListInfo (doc.getParagraphElement (startPos).getAttributes(), ss);
				if (cs != null) {
					listIds.add (new Integer (cs.getListId ()));
				}
			} else {
				for (int t=startPos; t<endPos; ) {
					Element e = doc.getParagraphElement (t);
					CharStyle cs = ModelUtil.getListInfo (e.getAttributes(), ss);
					if (cs != null) {
						listIds.add (new Integer (cs.getListId ()));
					}
					t = e.getEndOffset ();
				}
			}
		}
		return listIds;
	}
    
    /**
     * Unboxes the ids into an array for refreshListsByIds, so every element must be an Integer. An
     * empty collection skips the update bracket entirely.
     */
    public static void refreshListsFor (XMLDocument doc, int pos, Collection listIds) {
    	if (!listIds.isEmpty ())  {
    		int[] ia = new int[listIds.size()];
    		Iterator it = listIds.iterator();
    		int i=0;
    		while (it.hasNext()) {
    			ia[i++] = ((Integer)it.next()).intValue ();
    		}
    		refreshListsByIds (doc, pos, ia); 
    	}
    }

	/**
	 * For each nonzero id, the nearest paragraph of that list before the paragraph at pos supplies
	 * the starting counters and level; with none, counters are all zero and the level is -1. The
	 * walk then runs forward to the document end. A deeper level than the previous item sets that
	 * level's counter to 0; any other level raises it by one. After an item at level 0 with
	 * counters [2,...], items at levels 1, 1 and 0 get counter[1]=0, counter[1]=1 and
	 * counter[0]=3. Everything runs inside beginUpdate/endUpdate.
	 */
	public static void refreshListsByIds (XMLDocument doc, int pos, int[] listIds) {
		if (doc == null)
    		return;
		
		try {
		doc.beginUpdate (pos);
    	StyleSheet2 ss = doc.getStyleSheet ();
		for (int esids = 0; esids < listIds.length; esids++) {
			if (listIds[esids] == 0)
				continue;

			// take the counters of the nearest preceding paragraph of this list
			int[] cnt = new int[] { 0,0,0,0,0,0,0,0,0 };
			int prevLvl = -1;
			Element current;
			int t = doc.getParagraphElement (pos).getStartOffset()-1;
			while (t >= 0) {
				current = doc.getParagraphElement (t);
				if (current == null)
					break;
				CharStyle s = ModelUtil.getListInfo (current.getAttributes(), ss);
				if (s != null && s.getListId () == listIds[esids]) {
					cnt = s.getCounters ();
					prevLvl = s.getLevel ();
					break;
				}
				t = current.getStartOffset()-1;
			}	
			
			// The counters are copied, so the increments below never write into the array obtained
			// from the preceding paragraph.
			int[] enumcnt = new int[cnt.length];
			for (int zz=0; zz<cnt.length;zz++) {
				enumcnt[zz] = cnt[zz];
			}
			
			Element nextE;
			for (t = pos; t <= doc.getLength(); t = nextE.getEndOffset()) {
				nextE = doc.getParagraphElement (t);
				if (nextE == null)
					break;
				CharStyle e_ls = ModelUtil.getListInfo (nextE.getAttributes(), ss);
				if (e_ls != null) {
					// The info is copied before its counters are replaced, so the object read from
					// the paragraph's attributes isn't modified directly.
					e_ls = e_ls.copy ();
				}
				if (e_ls != null && e_ls.getListId () == listIds[esids]) {
					AttributeSetWrapper aPatch = new AttributeSetWrapper ();
					if (e_ls.getLevel () > prevLvl) {
						enumcnt[e_ls.getLevel ()] = 0;
					} else {
						enumcnt[e_ls.getLevel ()]++;
					}
					e_ls.setCounters (enumcnt);
					ModelUtil.setListInfo (aPatch, e_ls);
					doc.setParagraphAttributes (nextE.getStartOffset(), 1, aPatch, false);
					prevLvl = e_ls.getLevel ();
				}
			}
		}
		} finally {
			doc.endUpdate();
		}
    }
    
	/**
	 * Marks a restart from the caret's paragraph onwards. The first list paragraph fixes the list
	 * id and level. Each following paragraph of that list, at the same or a deeper level, gets new
	 * list info whose restart level is that first level. The walk stops at a paragraph without
	 * list info, another list, a shallower level, or when the first paragraph's list is missing
	 * from the sheet.
	 */
	public static void restartNumbering (DocumentEditor editor) {
		if (editor == null)	return;
		
		XMLDocument doc = (XMLDocument) editor.getDocument();
		
		int i = editor.getCaretPosition();
		
		boolean first = true;
		int listId = 0;
		int listLevel = 0;
		while (i<=doc.getLength()) {
			// stop at the end of the list or at a different list
			Element e = doc.getParagraphElement (i);
			if (e == null)
				break;
			AttributeSet2 as = e.getAttributes();
			CharStyle cs = ModelUtil.getListInfo (as, doc.getStyleSheet());
			if (cs == null)
				break;
			// A paragraph without an explicit paragraph style name is given the "Normal" style.
			// This happens before the checks below, so it also applies to the paragraph at which
			// the walk then stops.
			if (!as.isDefined (ModelUtil.PARAGRAPH_STYLE_NAME)) {
				Properties s = doc.getStyleSheet().getStyle ("Normal");
				AttributeSet paragraphStylePatch = new AttributeSetWrapper ();
				paragraphStylePatch.addAttribute (ModelUtil.PARAGRAPH_STYLE, s);
				doc.setParagraphAttributes (i, 1, paragraphStylePatch, false);
			}
			if (first) {
				if (cs == null)
					break;
				listId = cs.getListId ();
				listLevel = cs.getLevel ();
				if (ListUtil.findListById (doc.getStyleSheet(), listId) == null) {
					break;
				}
				first = false;
			}
			if (cs != null) {
				if (listId != cs.getListId ())
					break;
				if (listLevel > cs.getLevel ())
					break;
				CharStyle adjS = new CharStyle (cs.getLevel(), cs.getListId(), cs.getCounters ());
				adjS.setRestartLevel (listLevel);
				AttributeSetWrapper adjAs = new AttributeSetWrapper ();
				ModelUtil.setListInfo (adjAs, adjS);
				doc.setParagraphAttributes (i, 1, adjAs, false);
			}
			i = e.getEndOffset();
		}
	}
    
    /**
     * Walks back one paragraph at a time from the one before dp's start and returns the nearest
     * list info of lsi's list, skipping other lists. Null when there is none or dp is null; lsi
     * must not be null once a list paragraph is met.
     */
    public static final CharStyle findPrecedingListEntry (ActionTarget dp, CharStyle lsi) {
    	if (dp != null) {
    		XMLDocument doc = (XMLDocument) dp.getDocument();
    		
    		Element e = doc.getParagraphElement (dp.getStart());
    		int i=e.getStartOffset()-1;
    		while (i>=0) {
    			e = doc.getParagraphElement (i);
    			AttributeSet2 as = e.getAttributes();
    			CharStyle cs = ModelUtil.getListInfo (as, doc.getStyleSheet());
    			if (cs != null) {
    				if (cs.getListId() == lsi.getListId())
    					return cs;
    			}
    			i = e.getStartOffset()-1;
    		}
    	}
    	return null;
    }
    
    /**
     * Like findPrecedingListEntry, but any list counts, and the paragraph element itself is
     * returned.
     */
    public static final Element findPrecedingListParagraph (ActionTarget dp) {
    	if (dp != null) {
    		XMLDocument doc = (XMLDocument) dp.getDocument();
    		
    		Element e = doc.getParagraphElement (dp.getStart());
    		int i=e.getStartOffset()-1;
    		while (i>=0) {
    			e = doc.getParagraphElement (i);
    			AttributeSet2 as = e.getAttributes();
    			CharStyle cs = ModelUtil.getListInfo (as, doc.getStyleSheet());
    			if (cs != null) {
					return e;
    			}
    			i = e.getStartOffset()-1;
    		}
    	}
    	return null;
    }
    
    /**
     * Scans the paragraphs of startPos..startPos+length and copies level, id and counters into one
     * result. A paragraph of the same list as the stored result is skipped, and one of another
     * list overwrites it, so for lists A, A, B, A the values come from the fourth paragraph. Null
     * when no paragraph in the span has list info.
     */
    public static CharStyle collectListInfo (XMLDocument doc, int startPos, int length) {
		if (doc == null) return null;
		
		CharStyle result = null;
		for (int i=startPos; i<startPos + length; ) {
			Element e = doc.getParagraphElement (i);
			if (e == null)	
				break;
			
			AttributeSet2 pAttrs = e.getAttributes();
			CharStyle cs = ModelUtil.getListInfo (pAttrs, doc.getStyleSheet());
			if (cs != null) {
				if (result == null || cs.getListId() != result.getListId()) { // the elements do not need to have the same list ID
					if (result == null) {
						result = new CharStyle ();
					}
					result.setLevel (cs.getLevel());
					result.setListId (cs.getListId());
					result.setCounters (cs.getCounters());
				}
			}
			i = e.getEndOffset();
		}
    	return result;
    } 
    
    /**
     * Returns a new CharStyle with the level, id and counters of the first paragraph in the span
     * whose list id equals listId, or null when there is none.
     */
    public static CharStyle findListInfoWithId (XMLDocument doc, int startPos, int length, int listId) {
		if (doc == null) return null;
		
		CharStyle result = null;
		for (int i=startPos; i<startPos + length; ) {
			Element e = doc.getParagraphElement (i);
			if (e == null)	
				break;
			
			AttributeSet2 pAttrs = e.getAttributes();
			CharStyle cs = ModelUtil.getListInfo (pAttrs, doc.getStyleSheet());
			if (cs != null) {
				if (cs.getListId() == listId) {
					if (result == null) {
						result = new CharStyle ();
						result.setLevel (cs.getLevel());
						result.setListId (cs.getListId());
						result.setCounters (cs.getCounters());
						return result;
					}
					return result;
				}
			}
			i = e.getEndOffset();
		}
    	return result;
    }
      
	/**
	 * True only when no counter is positive and startValue is 0. Negative counters count as zero:
	 * [0,-1,0] with start 0 gives true, and [0,1,0] gives false.
	 */
	public static boolean allCountersZero (int[] counters, int startValue) {
		for (int i=0; i<counters.length; i++) {
			if (counters[i] > 0)
				return false;
		}
		if (startValue != 0)
			return false;
		return true;
	}

	/** Determines whether the template name of the argument list style
	 * is "singleLevel", ignoring case.
	 */
	public static boolean isSingleLevel (ListStyleDef listDef) {
		if (listDef == null) return false;
		String template = listDef.getTemplateName() ;
		if (template != null && template.equalsIgnoreCase("singleLevel") )
			return  true;
		return false;
	}
	
	/**
	 * Largest integer suffix among keys that start with prefix, or -1 if there is none. A key
	 * whose suffix isn't a decimal integer makes parseInt throw a NumberFormatException out of
	 * this method.
	 */
	private static int maxIndexWithPrefix (StyleSheet ss, String prefix) {
    	int i = 0;
    	int max = -1;
    	Enumeration e = ss.getPropertyNames ();
    	while (e.hasMoreElements ()) {
    		String key = (String)e.nextElement ();
    		if (key.startsWith (prefix)) {
    			i = Integer.parseInt (key.substring (prefix.length ()));
    			if (max < i)
    				max = i;
    		}
    	}
    	return max; 
	}

	/**
	 * Linear search; every element of alreadyDone must be an Integer.
	 */
	public static boolean containsId (Vector alreadyDone, int sid) {
		Enumeration en = alreadyDone.elements();
		Object o = null;
		while (en.hasMoreElements ()) {
			o = en.nextElement ();
			if (((Integer)o).intValue () == sid) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the span covers at least one paragraph and ModelUtil.isListable accepts each of
	 * them. With ranges, the ranges are checked; otherwise from and to, in either order. An empty
	 * span, such as from equal to to with no ranges, gives false.
	 */
	public static boolean rangeIsListable (XMLDocument doc, int from, int to, Range[] r) {
		boolean isEmpty = true;
		if (r != null && r.length > 0) {
			for (int i=0; i<r.length; i++) {
				int from2 = r[i].start ();
				int to2 = r[i].end();
	    		for (int t=from2; t<to2; ) {
		    		Element e = doc.getParagraphElement (t);
		    		AttributeSet2 paf = e.getAttributes();
		    		isEmpty = false;
		    		if (!ModelUtil.isListable (paf))
		    			return false;
		    		t = e.getEndOffset();
	    		}
			}
		} else {
			int lo = Math.min (from, to);
			int hi = Math.max (from, to);
			for (int t=lo; t<hi; ) {
				Element e = doc.getParagraphElement (t);
				AttributeSet2 paf = e.getAttributes();
				isEmpty = false;
				if (!ModelUtil.isListable (paf))
					return false;
				t =e.getEndOffset ();
			}
		}
		if (isEmpty) return false;
		return true;
	}
	
	/**
	 * True when the paragraph at the selection start has list info and every paragraph of every
	 * range is in the same list according to CharStyle.isSameList; the first mismatch ends the
	 * check. Without list info at the start, the answer is false.
	 */
	public static boolean sameListThroughout (DocumentEditor editor) {
		XMLDocument doc = (XMLDocument) editor.getDocument();
		StyleSheet2 ss = doc.getStyleSheet ();
		CharStyle ps;
		ps = ModelUtil.getListInfo (doc.getParagraphElement (editor.getStart()).getAttributes(), doc.getStyleSheet());
		if (ps != null) {
			Range[] ranges = editor.getRanges ();
			for (Range range : ranges) {
				int s, end;
				s = range.start();
				end = range.end();
				Element nextEl = null;
				while (s<end) {
					nextEl = doc.getParagraphElement (s);
					CharStyle ls = ModelUtil.getListInfo (nextEl.getAttributes(), ss);
					if (ps.isSameList (ls)) {
						s = nextEl.getEndOffset ();
					} else return false;
				}
			}
			return true;
		}
		return false;
	}
	/**
	 * Collects the paragraph elements from the one at s to the document end that carry exactly
	 * list id sid and level lvl. The do-while examines the paragraph at s even when s is already
	 * at or past the document length.
	 */
	public static Vector collectListElements (XMLDocument doc, int sid, int lvl, int s) {
		Vector ve = new Vector ();
		Element nextEl = null;
		StyleSheet2 sh = doc.getStyleSheet();
		CharStyle ps;
		do {
			nextEl = doc.getParagraphElement (s);
			AttributeSet2 at = nextEl.getAttributes();
			ps = ModelUtil.getListInfo (at, sh);
			if (ps != null) {
				if (ps.getListId() == sid && ps.getLevel () == lvl)
					ve.add (nextEl);
			} 
			s = nextEl.getEndOffset ();
		} while (s < doc.getLength ());	
		return ve;
	}
	
	/**
	 * The new list info carries only the id and level; merging (false) keeps the paragraph's other
	 * attributes.
	 */
	public static void setListOnElement (XMLDocument doc, Element e, int sid, int sidLvl) {
		AttributeSetWrapper p = new AttributeSetWrapper ();
		CharStyle ps = new CharStyle ();
		ps.setListId (sid);
		ps.setLevel (sidLvl);
		ModelUtil.setListInfo (p, ps);
		doc.setParagraphAttributes (e.getStartOffset(), 1, p, false);
	}

	public static void setListOnElements (XMLDocument doc, 
			Vector ve, int sid, int sidLvl) {
		Enumeration en = ve.elements();
		Element e = null;
		while (en.hasMoreElements ()) {
			e = (Element)en.nextElement ();
			setListOnElement (doc, e, sid, sidLvl);
		}
	}
	
	/**
	 * A counter of 0 at the item's own level marks the first item of that level, as renumberRun
	 * and refreshListsByIds assign it.
	 */
	public static boolean isFirstLevel (CharStyle num) {
		return num.getCounter(num.getLevel()) == 0;
	}

	/**
	 * Walks back from the paragraph before the one at at and returns the first list info found.
	 * The loop stops at a paragraph starting at offset 0 without reading it, so a list paragraph
	 * at the very start of the document isn't returned; at 0 gives null at once.
	 */
	public static CharStyle findPrevListInfo (XMLDocument doc, int at) {
		if (at > 0) {
			Element n = doc.getParagraphElement (doc.getParagraphElement (at).getStartOffset ()-1);
			while (n != null && n.getStartOffset() > 0) {
				CharStyle ls = ModelUtil.getListInfo (n.getAttributes(), doc.getStyleSheet());			
				if (ls != null) {
					return ls;
				}
				n = doc.getParagraphElement (n.getStartOffset()-1);
			}
		}
	    return null;
	}

	/**
	 * Rewrites each paragraph of start..end with its own attributes minus the left and first-line
	 * indents. Only those two are dropped; everything else, list info included, is written back. A
	 * collapsed span handles just the paragraph at start.
	 */
	public static void removeListRange (int start, int end, XMLDocument doc) {
		if (start == end) {
			removeListAt (start, doc);
			return;
		}
		int at = start;
		doc.getParagraphElement(at);
		Element paraElem;
		AttributeSetWrapper paraAttrs = new AttributeSetWrapper ();
		while (at < end) {
			paraElem = doc.getParagraphElement (at);

			// The wrapper is emptied so each paragraph receives only its own attributes.
			paraAttrs.removeAttributes (paraAttrs);
			paraAttrs.addAttributes (paraElem.getAttributes ());
			ModelUtil.removeLeftIndent (paraAttrs);
			ModelUtil.removeFirstLineIndent (paraAttrs);
			doc.setParagraphAttributes (paraElem.getStartOffset(), 1, paraAttrs, true);
			at = paraElem.getEndOffset ();
		}
	}
	
	/**
	 * Like removeListRange, but from start to the document length read at entry, and only for
	 * paragraphs whose list id equals listId.
	 */
	public static void removeListById (int start, int listId, XMLDocument doc) {
	    int end = doc.getLength ();
	    StyleSheet2 ss = doc.getStyleSheet ();
	    
		int position = start;
		doc.getParagraphElement(position);
		Element paraElem;
		CharStyle s;
		AttributeSetWrapper paraAttrs = new AttributeSetWrapper ();
		while (position < end) {
			paraElem = doc.getParagraphElement (position);
			s = ModelUtil.getListInfo (paraElem.getAttributes(), ss);
			if (s != null && s.getListId () == listId) {
			paraAttrs.removeAttributes (paraAttrs);
			paraAttrs.addAttributes (paraElem.getAttributes ());
			ModelUtil.removeLeftIndent (paraAttrs);
			ModelUtil.removeFirstLineIndent (paraAttrs);
			doc.setParagraphAttributes (paraElem.getStartOffset(), 1, paraAttrs, true);
			}
			position = paraElem.getEndOffset();
		}
	}
	
	/**
	 * Same indent removal, for the single paragraph containing offset.
	 */
	public static void removeListAt (int offset, XMLDocument doc) {
		Element paraElem = doc.getParagraphElement(offset);
		AttributeSetWrapper paraAttrs = new AttributeSetWrapper ();
		paraAttrs.addAttributes (paraElem.getAttributes ());
		ModelUtil.removeLeftIndent (paraAttrs);
		ModelUtil.removeFirstLineIndent (paraAttrs);
		doc.setParagraphAttributes (paraElem.getStartOffset(), 1, paraAttrs, true);			
	}	
	
	/**
	 * Each element's start offset is read when its turn comes.
	 */
	public static void removeListElements (Vector elements, XMLDocument doc) {
		Element e = null;	
		Enumeration en = elements.elements();
		while (en.hasMoreElements ()) {
			e = (Element)en.nextElement ();
			removeListAt (e.getStartOffset(), doc);			
		}
	}	

	/**
	 * Ids of the lists on the paragraphs from the selection start through the paragraph holding
	 * its end, or null when there are none. New ids are appended in the order first met. The inner
	 * loop stops at the first stored id above the current one, and an equal id before that point
	 * keeps the current id out.
	 */
	private static int[] collectDistinctListIds (
			DocumentEditor de) {
    	if (de != null) {
    		XMLDocument doc = (XMLDocument) de.getDocument ();
    		int sP = de.getStart ();
    		Vector v = new Vector ();
    		Element e = null;
    		CharStyle ls = null;
    		while (sP <= de.getEnd ()) {
    			e = doc.getParagraphElement (sP);
    			ls = ModelUtil.getListInfo (e.getAttributes(), doc.getStyleSheet());
    			if (ls != null) {
    				int k=0;
    				boolean contains = true;
    				while (k<v.size() && ls.getListId() >= ((Integer)(v.get (k))).intValue()) {
    					if (ls.getListId() == ((Integer)(v.get (k))).intValue()) {
    						contains = false; 
    						break;
    					}
    					k++;
    				}
    				if (contains)
    					v.addElement (new Integer (ls.getListId ()));
    			}
    			sP = e.getEndOffset();
    		}
    		if (v.size() == 0) {
    			return null;
    		}
    		int[] ret = new int[v.size()];
    		for (int i=0;i<ret.length;i++) {
    			ret [i] = ((Integer)(v.get (i))).intValue ();
    		}
    		return ret;
    	}
    	return null;
	}	

    
    /**
     * Maps null, an unparsable string, or any type other than String or Integer to -1.
     */
    private static int toInt (Object o) {
    	if (o != null) {
    		if (o instanceof String)
    			try {
    				return Integer.parseInt ((String)o);
    			} catch (NumberFormatException nf) {}
    		else if (o instanceof Integer)
    			return ((Integer)o).intValue ();
    	}
    	return -1;
    }

    /**
     * Index of s in o, with 0 both for a miss and for a match at index 0.
     */
    private static int indexOfString (String s, String[] o) {
    	if (s != null && o != null)
        	for (int i=0; i<o.length; i++) {
        		if (s.equals (o[i]))
        			return i;
        	}
    	return 0; 
    }

    // ---- the names other callers use for the methods above ----

    public static int addListStyle (XMLDocument doc, StyleSheet ss, ListStyleDef def) {
    	// Same as addList; returns the new "\LIST\" index.
    	return addList (doc, ss, def);
    }

    public static void replaceListStyle (StyleSheet ss, int listId, ListStyleDef def) {
    	// Rewrites only the levels of an existing list.
    	writeListStyle (ss, listId, def);
    }

    public static ListStyleDef getListDef (StyleSheet ss, CharStyle charStyle) {
    	// Null when the numbering is null or names no list in the sheet.
    	return findListForParagraph (ss, charStyle);
    }

    public static ListStyleDef getListStyleDef (StyleSheet ss, CharStyle charStyle) {
    	return findListForParagraph (ss, charStyle);
    }

    public static ListStyleDef findListStyle (StyleSheet ss, CharStyle charStyle) {
    	return findListForParagraph (ss, charStyle);
    }

    public static ListStyleDef getListDefById (StyleSheet ss, int listId) {
    	return findListById (ss, listId);
    }

    public static ListStyleDef getListStyle (StyleSheet ss, int listId) {
    	return findListById (ss, listId);
    }

    /**
     * The list definition read from the list's properties; the reader labels a list's items only
     * when there is one.
     */
    public static ListStyleDef getItemBuilder (StyleSheet ss, Properties list) {
    	return readListStyle (ss, list);
    }

    public static Properties findList (StyleSheet ss, String name) {
    	return findListDefByName (ss, name);
    }

    public static int getMaxListDefIndex (StyleSheet ss) {
    	return maxListDefIndex (ss);
    }

    public static int getMaxListIndex (StyleSheet ss) {
    	return maxListIndex (ss);
    }

    public static Set collectListNumbers (Range rs[], int startTextPos, XMLDocument doc) {
    	return collectListIds (rs, startTextPos, doc);
    }

    public static Set collectRangeListNumbers (XMLDocument doc, Range rs[], int startPos, int endPos) {
    	return collectListIdsInRange (doc, rs, startPos, endPos);
    }

    /**
     * Only collects ids; nothing in the document changes.
     */
    public static Set prepareListSheets (XMLDocument doc, Range rs[], int startPos, int endPos) {
    	return collectListIdsInRange (doc, rs, startPos, endPos);
    }

    public static void cleanupListNumbers (XMLDocument doc, int pos, Collection listIds) {
    	refreshListsFor (doc, pos, listIds);
    }

    public static void restoreListSheets (XMLDocument doc, int pos, Collection listIds) {
    	refreshListsFor (doc, pos, listIds);
    }

    public static void cleanupListStyles (XMLDocument doc, int pos, int[] listIds) {
    	refreshListsByIds (doc, pos, listIds);
    }

    public static void applyListIds (XMLDocument doc, int pos, int[] listIds) {
    	refreshListsByIds (doc, pos, listIds);
    }

    /**
     * Renumbers the lists of the ids from pos on (after their paragraphs moved into a table).
     */
    public static void applyList (XMLDocument doc, int pos, int[] listIds) {
    	refreshListsByIds (doc, pos, listIds);
    }

    public static boolean isNumbered (ListStyleDef def) {
    	return hasNumbering (def);
    }

    /**
     * True for a list whose levels are all bullets (see isNoNumbering).
     */
    public static boolean isBulleted (ListStyleDef def) {
    	return isNoNumbering (def);
    }

    /**
     * Whether a bullet list may be continued by new bullets: when it is one.
     */
    public static boolean isContinuable (ListStyleDef def) {
    	return isNoNumbering (def);
    }

    public static boolean isBulletList (StyleSheet ss, CharStyle pp) {
    	return hasNoNumbering (ss, pp);
    }

    public static boolean isNumberedList (StyleSheet ss, CharStyle pp) {
    	return hasNumberingFor (ss, pp);
    }

    /**
     * Whether the numbering belongs to a list of the style sheet, bulleted or numbered.
     */
    public static boolean isInList (StyleSheet ss, CharStyle pp) {
    	// Also false for a null numbering.
    	return findListForParagraph (ss, pp) != null;
    }

    public static ListStyleDef copyStyle (ListStyleDef def) {
    	return def.copy ();
    }

    /**
     * Each call yields a fresh random list id.
     */
    public static ListStyleDef createBulletDef () {
    	return newRandomStyleFromDefault ();
    }

    public static Properties getDefaultProperties (StyleSheet ss) {
    	// Null without a style sheet; otherwise a new property list registered in it, carrying the
    	// bullet fonts.
    	return createBulletListDef (ss);
    }

    /**
     * New run properties for the labels of a bullet list (the bullet font).
     */
    public static Properties getBulletFont (StyleSheet ss) {
    	return createBulletListDef (ss);
    }

    /**
     * New run properties for the labels of a numbered list (the default font).
     */
    public static Properties getNumberFont (StyleSheet ss) {
    	return newListDef (ss);
    }

    public static CharStyle getNextCharStyle (ActionTarget dp, CharStyle lsi) {
    	// Searches backwards from dp's start, as findPrecedingListEntry does.
    	return findPrecedingListEntry (dp, lsi);
    }

    public static Element findPreviousListParagraph (ActionTarget dp) {
    	return findPrecedingListParagraph (dp);
    }

    public static CharStyle getSelectedCharStyle (DocumentEditor de, StyleSheet ss) {
    	return findListInRange (de, ss);
    }

    public static ListFormat findListFormat (XMLDocument doc, int startPos, int length) {
    	// Null when no paragraph of the span carries list info; otherwise the values
    	// collectListInfo settles on are wrapped.
    	CharStyle info = collectListInfo (doc, startPos, length);
    	return info != null ? new ListFormat (info) : null;
    }

    public static void applyListFormat (XMLDocument doc, int start, CharStyle listInfo) {
    	// Renumbers listInfo's list from start to the document end.
    	refreshNumbers (doc, start, listInfo);
    }

    /**
     * Clears the list indents of the paragraphs of the span, before bullets are applied there.
     */
    public static void applyBullets (int start, int end, XMLDocument doc) {
    	removeListRange (start, end, doc);
    }

    public static void applyToStyle (DocumentEditor editor, ListStyleDef def, int listId, Properties style) {
    	applyListToParagraphs (editor, def, listId, style);
    }

    /**
     * The section break value of w:type "continuous".
     */
    public static Object createContinuousBreak (StyleSheet context) {
    	// context isn't read; the value is a fixed string, as in createPageBreak.
    	return "continuous";
    }

    /**
     * The section break value of any other w:type: a new page.
     */
    public static Object createPageBreak (StyleSheet context) {
    	return "next-page";
    }
}
