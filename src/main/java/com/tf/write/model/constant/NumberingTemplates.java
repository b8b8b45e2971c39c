/*
 * Builds, once when the class is initialised, two fixed catalogues of list definitions: six bullet
 * templates and six multilevel numbering templates. Each is a ListStyleDef given a list id, a
 * template name, a template id and its levels, with a key array whose slot i belongs to template
 * slot i. Most indents derive from TWIP_LEVEL_VALUES and HANGING_INDENT, so changing either shifts
 * every template that reads them. Static initialisers run in source order, so each array field is
 * created before the block that fills it, and the four alias arrays at the end refer to the
 * already filled arrays rather than copies.
 */
package com.tf.write.model.constant;

import com.tf.write.model.ListLevel;
import com.tf.write.model.ListStyleDef;
import com.tf.write.model.ListUtil;

/**
 * Offers only static members; all arrays are populated during class initialisation and are not
 * rebuilt later in this class.
 */
public class NumberingTemplates {
	
	/** 
	* The hanging indent value. <i>number = 400.</i> 
	*/
	public static final int HANGING_INDENT = 400;
	
	/** 
	* The default left indentation value. <i>number = 800.</i> 
	*/
	public static final int DEFAULT_LEFT_INDENT = 800;
	
	/** 
	* The character indent amount. 
	* <i>number = 400.</i> 
	*/
	public static final int CHAR_INDENT = 400;	
	
	/** 
	* SYMBOL_CHARSET constant code.
	* <i>number = 23.</i> 
	*/
	public static final int SYMBOL_CHARSET = 23;
	
	/**
	 * Counts bullet templates, not levels. It sizes both bullet arrays and bounds the outer fill
	 * loop, so it must equal the six template blocks below; a seventh block would throw
	 * ArrayIndexOutOfBoundsException during class initialisation, surfacing as
	 * ExceptionInInitializerError.
	 */
	public static final int BULLET_LIST_LEVELS = 6;

	/** Indent positions for list levels 0 to 8. */
	public static final int[] TWIP_LEVEL_VALUES = {800, 1200, 1600, 2000, 2400, 2800, 3200, 3600, 4000};

	/**
	 * Slots start null and are filled by the static block below; each template gets its own level
	 * 0 at indent 800 and then the eight shared sakuraListLevels entries.
	 */
	public static final ListStyleDef[] BULLET_LIST_TEMPLATES = new ListStyleDef[BULLET_LIST_LEVELS];

	/**
	 * Slot i receives the level text of getLevel(0) from template i, assigned inside the fill
	 * loop.
	 */
	public static final String[] BULLET_LIST_KEYS = new String[BULLET_LIST_LEVELS];

	static {
	
		// Eight levels numbered 1 to 8, built once; the very same instances are passed to the
		// addLevel calls of every bullet template. Their id and character arguments repeat every
		// three entries: entries 0, 3 and 6 share one pair, entries 1, 4 and 7 another, and
		// entries 2 and 5 a third.
		ListLevel[] sakuraListLevels = new ListLevel[8];	
		// TWIP_LEVEL_VALUES steps by 400 from 800, and level n takes index n for both indent
		// arguments, so level 1 gets 1200 and level 8 gets 4000; the hanging value is -400 for
		// every entry.
		sakuraListLevels[0] = new ListLevel(1, "04090003", false, SYMBOL_CHARSET, String.valueOf((char) 110), 0, TWIP_LEVEL_VALUES[1], TWIP_LEVEL_VALUES[1], -HANGING_INDENT);
		sakuraListLevels[1] = new ListLevel(2, "04090005", false, SYMBOL_CHARSET, String.valueOf((char) 117), 0, TWIP_LEVEL_VALUES[2], TWIP_LEVEL_VALUES[2], -HANGING_INDENT);
		sakuraListLevels[2] = new ListLevel(3, "04090001", false, SYMBOL_CHARSET, String.valueOf((char) 108), 0, TWIP_LEVEL_VALUES[3], TWIP_LEVEL_VALUES[3], -HANGING_INDENT);
		sakuraListLevels[3] = new ListLevel(4, "04090003", false, SYMBOL_CHARSET, String.valueOf((char) 110), 0, TWIP_LEVEL_VALUES[4], TWIP_LEVEL_VALUES[4], -HANGING_INDENT);
		sakuraListLevels[4] = new ListLevel(5, "04090005", false, SYMBOL_CHARSET, String.valueOf((char) 117), 0, TWIP_LEVEL_VALUES[5], TWIP_LEVEL_VALUES[5], -HANGING_INDENT);
		sakuraListLevels[5] = new ListLevel(6, "04090001", false, SYMBOL_CHARSET, String.valueOf((char) 108), 0, TWIP_LEVEL_VALUES[6], TWIP_LEVEL_VALUES[6], -HANGING_INDENT);
		sakuraListLevels[6] = new ListLevel(7, "04090003", false, SYMBOL_CHARSET, String.valueOf((char) 110), 0, TWIP_LEVEL_VALUES[7], TWIP_LEVEL_VALUES[7], -HANGING_INDENT);
		sakuraListLevels[7] = new ListLevel(8, "04090005", false, SYMBOL_CHARSET, String.valueOf((char) 117), 0, TWIP_LEVEL_VALUES[8], TWIP_LEVEL_VALUES[8], -HANGING_INDENT);
		
		// Slot counter for the bullet blocks; every block increments it except the last, which
		// leaves it at 5.
		int currentStyle = 0;
		
		BULLET_LIST_TEMPLATES[currentStyle] = new ListStyleDef();		
		BULLET_LIST_TEMPLATES[currentStyle].setListId("30AF605F");
		BULLET_LIST_TEMPLATES[currentStyle].setTemplateName("HybridMultilevel");
		BULLET_LIST_TEMPLATES[currentStyle].setTemplateId("E24E6BFE");		
		// Level 0 uses the same id and character as sakuraListLevels[2], at the first indent of
		// 800.
		BULLET_LIST_TEMPLATES[currentStyle].addLevel(new ListLevel(0, "04090001", false, SYMBOL_CHARSET, String.valueOf((char) 108), 0, TWIP_LEVEL_VALUES[0], TWIP_LEVEL_VALUES[0], -HANGING_INDENT));
		currentStyle++;
		
		BULLET_LIST_TEMPLATES[currentStyle] = new ListStyleDef();		
		BULLET_LIST_TEMPLATES[currentStyle].setListId("227B1203");
		BULLET_LIST_TEMPLATES[currentStyle].setTemplateName("HybridMultilevel");
		BULLET_LIST_TEMPLATES[currentStyle].setTemplateId("5448C282");		
		// Level 0 repeats the pair of sakuraListLevels entries 0, 3 and 6.
		BULLET_LIST_TEMPLATES[currentStyle].addLevel(new ListLevel(0, "04090003", false, SYMBOL_CHARSET, String.valueOf((char) 110), 0, TWIP_LEVEL_VALUES[0], TWIP_LEVEL_VALUES[0], -HANGING_INDENT));
		currentStyle++;		

		BULLET_LIST_TEMPLATES[currentStyle] = new ListStyleDef();		
		BULLET_LIST_TEMPLATES[currentStyle].setListId("030743A1");
		BULLET_LIST_TEMPLATES[currentStyle].setTemplateName("HybridMultilevel");
		BULLET_LIST_TEMPLATES[currentStyle].setTemplateId("7D2A3CB2");		
		// Level 0 repeats the pair of sakuraListLevels entries 1, 4 and 7.
		BULLET_LIST_TEMPLATES[currentStyle].addLevel(new ListLevel(0, "04090005", false, SYMBOL_CHARSET, String.valueOf((char) 117), 0, TWIP_LEVEL_VALUES[0], TWIP_LEVEL_VALUES[0], -HANGING_INDENT));
		currentStyle++;	
		
		BULLET_LIST_TEMPLATES[currentStyle] = new ListStyleDef();		
		BULLET_LIST_TEMPLATES[currentStyle].setListId("37167349");
		BULLET_LIST_TEMPLATES[currentStyle].setTemplateName("HybridMultilevel");
		BULLET_LIST_TEMPLATES[currentStyle].setTemplateId("EAAC7210");		
		// From this template on, level 0 uses an id and character that none of the eight shared
		// levels use.
		BULLET_LIST_TEMPLATES[currentStyle].addLevel(new ListLevel(0, "04090009", false, SYMBOL_CHARSET, String.valueOf((char) 252), 0, TWIP_LEVEL_VALUES[0], TWIP_LEVEL_VALUES[0], -HANGING_INDENT));		
		currentStyle++;	
		
		BULLET_LIST_TEMPLATES[currentStyle] = new ListStyleDef();		
		BULLET_LIST_TEMPLATES[currentStyle].setListId("31FD6233");
		BULLET_LIST_TEMPLATES[currentStyle].setTemplateName("HybridMultilevel");
		BULLET_LIST_TEMPLATES[currentStyle].setTemplateId("2C8EA372");		
		BULLET_LIST_TEMPLATES[currentStyle].addLevel(new ListLevel(0, "0409000B", false, SYMBOL_CHARSET, String.valueOf((char) 216), 0, TWIP_LEVEL_VALUES[0], TWIP_LEVEL_VALUES[0], -HANGING_INDENT));		
		currentStyle++;

		BULLET_LIST_TEMPLATES[currentStyle] = new ListStyleDef();		
		BULLET_LIST_TEMPLATES[currentStyle].setListId("49A32BFA");
		BULLET_LIST_TEMPLATES[currentStyle].setTemplateName("HybridMultilevel");
		BULLET_LIST_TEMPLATES[currentStyle].setTemplateId("86A02B8C");		
		BULLET_LIST_TEMPLATES[currentStyle].addLevel(new ListLevel(0, "0409000D", false, SYMBOL_CHARSET, String.valueOf((char) 178), 0, TWIP_LEVEL_VALUES[0], TWIP_LEVEL_VALUES[0], -HANGING_INDENT));
		
		// The outer loop visits each bullet slot and the inner loop passes the shared levels to
		// addLevel in array order, so each template's addLevel calls run level 0 first and then
		// levels 1 to 8.
		for(int levelCounter = 0; levelCounter < BULLET_LIST_LEVELS; levelCounter++){
			for(int listLevelCounter = 0; listLevelCounter < sakuraListLevels.length; listLevelCounter++){
				BULLET_LIST_TEMPLATES[levelCounter].addLevel(sakuraListLevels[listLevelCounter]);
				// Reads getLevel(0) of the same template on every inner pass, so the key is fixed
				// by index 0 rather than by the level just added.
				BULLET_LIST_KEYS[levelCounter] = BULLET_LIST_TEMPLATES[levelCounter].getLevel(0).getLevelText();
			}
		}
		
	}
		
	/** 
	* The name of a font. <i>"Wingdings"</i> 
	*/
	public final static String WINGDINGS_FONT_NAME = "Wingdings";	
			
	/**
	 * Sizes both multilevel arrays; the second static block fills slots 0 to 5, one per template
	 * block, so the count and the blocks must change together.
	 */
	public static final int MULTILEVEL_COUNT = 6;
	
	
	/**
	 * Must stay declared above the block that fills it, since static initialisers run in source
	 * order and that block reads the field by simple name.
	 */
	public static final ListStyleDef[] MULTILEVEL_TEMPLATES = new ListStyleDef[MULTILEVEL_COUNT];
	/**
	 * Key i is produced by ListUtil.formatTemplate from template i and a pattern string that
	 * varies by template.
	 */
	public static final String[] MULTILEVEL_KEYS = new String[MULTILEVEL_COUNT];
	
	/* 1st Multilevel Template */		
	static{
		
		// A fresh local counter, separate from the bullet block's; it ends at 5 because the last
		// template does not increment it.
		int currentStyle = 0;
		
		MULTILEVEL_TEMPLATES[currentStyle] = new ListStyleDef();		
		MULTILEVEL_TEMPLATES[currentStyle].setListId("1C8965EE");
		MULTILEVEL_TEMPLATES[currentStyle].setTemplateName("HybridMultilevel");
		MULTILEVEL_TEMPLATES[currentStyle].setTemplateId("45346984");		
		// First template: each level's text holds only its own placeholder plus a period (level 0
		// has %1., level 4 has %5.), and the second argument cycles 0, 3, 2 down the nine levels.
		// Indents come straight from TWIP_LEVEL_VALUES with the standard -400 hang.
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(0, 0, "%1.", TWIP_LEVEL_VALUES[0], TWIP_LEVEL_VALUES[0], -HANGING_INDENT));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(1, 3, "%2.", TWIP_LEVEL_VALUES[1], TWIP_LEVEL_VALUES[1], -HANGING_INDENT));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(2, 2, "%3.", TWIP_LEVEL_VALUES[2], TWIP_LEVEL_VALUES[2], -HANGING_INDENT));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(3, 0, "%4.", TWIP_LEVEL_VALUES[3], TWIP_LEVEL_VALUES[3], -HANGING_INDENT));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(4, 3, "%5.", TWIP_LEVEL_VALUES[4], TWIP_LEVEL_VALUES[4], -HANGING_INDENT));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(5, 2, "%6.", TWIP_LEVEL_VALUES[5], TWIP_LEVEL_VALUES[5], -HANGING_INDENT));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(6, 0, "%7.", TWIP_LEVEL_VALUES[6], TWIP_LEVEL_VALUES[6], -HANGING_INDENT));		
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(7, 3, "%8.", TWIP_LEVEL_VALUES[7], TWIP_LEVEL_VALUES[7], -HANGING_INDENT));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(8, 2, "%9.", TWIP_LEVEL_VALUES[8], TWIP_LEVEL_VALUES[8], -HANGING_INDENT));		
		// The key pattern names all nine placeholders in order.
		MULTILEVEL_KEYS[currentStyle] = ListUtil.formatTemplate(MULTILEVEL_TEMPLATES[currentStyle], "%1.%2.%3.%4.%5.%6.%7.%8.%9.");
		currentStyle++;
		
		//----------------------------------------------------------------------------------------------
		
		/* 2nd Multilevel Template */		
		MULTILEVEL_TEMPLATES[currentStyle] = new ListStyleDef();		
		MULTILEVEL_TEMPLATES[currentStyle].setListId("47956CF7");
		// This and the later templates use the name Multilevel, while the first uses
		// HybridMultilevel.
		MULTILEVEL_TEMPLATES[currentStyle].setTemplateName("Multilevel");
		MULTILEVEL_TEMPLATES[currentStyle].setTemplateId("E39A333A");		
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(0, 0, "%1.", TWIP_LEVEL_VALUES[0], TWIP_LEVEL_VALUES[0], -HANGING_INDENT));
		// Texts chain every outer number (level 2 is %1.%2.%3.), and the first indent argument
		// adds 200 per level to the TWIP value: level 3 gets 2000 + 600 = 2600 while the second
		// indent stays 2000.
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(1, 0, "%1.%2.", TWIP_LEVEL_VALUES[1] + 200, TWIP_LEVEL_VALUES[1], -HANGING_INDENT));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(2, 0, "%1.%2.%3.", TWIP_LEVEL_VALUES[2] + 400, TWIP_LEVEL_VALUES[2], -HANGING_INDENT));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(3, 0, "%1.%2.%3.%4.", TWIP_LEVEL_VALUES[3] + 600, TWIP_LEVEL_VALUES[3], -HANGING_INDENT));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(4, 0, "%1.%2.%3.%4.%5.", TWIP_LEVEL_VALUES[4] + 800, TWIP_LEVEL_VALUES[4], -HANGING_INDENT));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(5, 0, "%1.%2.%3.%4.%5.%6.", TWIP_LEVEL_VALUES[5] + 1000, TWIP_LEVEL_VALUES[5], -HANGING_INDENT));		
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(6, 0, "%1.%2.%3.%4.%5.%6.%7.", TWIP_LEVEL_VALUES[6] + 1200, TWIP_LEVEL_VALUES[6], -HANGING_INDENT));		
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(7, 0, "%1.%2.%3.%4.%5.%6.%7.%8.", TWIP_LEVEL_VALUES[7] + 1400, TWIP_LEVEL_VALUES[7], -HANGING_INDENT));		
		// At the deepest level the first indent reaches 4000 + 1600 = 5600.
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(8, 0, "%1.%2.%3.%4.%5.%6.%7.%8.%9.", TWIP_LEVEL_VALUES[8] + 1600, TWIP_LEVEL_VALUES[8], -HANGING_INDENT));		
		MULTILEVEL_KEYS[currentStyle] = ListUtil.formatTemplate(MULTILEVEL_TEMPLATES[currentStyle], "%1.%2.%3.%4.%5.%6.%7.%8.%9.");
		currentStyle++;	
		
		//----------------------------------------------------------------------------------------------
		
		/* 3rd Multilevel Template */		
		MULTILEVEL_TEMPLATES[currentStyle] = new ListStyleDef();		
		MULTILEVEL_TEMPLATES[currentStyle].setListId("3FFA2CC3");
		MULTILEVEL_TEMPLATES[currentStyle].setTemplateName("Multilevel");
		MULTILEVEL_TEMPLATES[currentStyle].setTemplateId("0409001F");		
		// Third template bypasses TWIP_LEVEL_VALUES and HANGING_INDENT: both indents start at 800
		// and rise by 200 per level, and the hang is the negated indent. Level 4 is therefore
		// 1600, 1600, -1600, and edits to the shared constants leave this template unchanged.
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(0, 0, "%1.", 800, 800, -800));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(1, 0, "%1.%2.", 1000, 1000, -1000));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(2, 0, "%1.%2.%3.", 1200, 1200, -1200));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(3, 0, "%1.%2.%3.%4.", 1400, 1400, -1400));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(4, 0, "%1.%2.%3.%4.%5.", 1600, 1600, -1600));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(5, 0, "%1.%2.%3.%4.%5.%6.", 1800, 1800, -1800));		
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(6, 0, "%1.%2.%3.%4.%5.%6.%7.", 2000, 2000, -2000));		
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(7, 0, "%1.%2.%3.%4.%5.%6.%7.%8.", 2200, 2200, -2200));		
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(8, 0, "%1.%2.%3.%4.%5.%6.%7.%8.%9.", 2400, 2400, -2400));		
		MULTILEVEL_KEYS[currentStyle] = ListUtil.formatTemplate(MULTILEVEL_TEMPLATES[currentStyle], "%1.%2.%3.%4.%5.%6.%7.%8.%9.");
		currentStyle++;	
		
		//----------------------------------------------------------------------------------------------
		
		/* 4th Multilevel Template */		
		MULTILEVEL_TEMPLATES[currentStyle] = new ListStyleDef();		
		MULTILEVEL_TEMPLATES[currentStyle].setListId("1CCC767F");
		MULTILEVEL_TEMPLATES[currentStyle].setTemplateName("Multilevel");
		MULTILEVEL_TEMPLATES[currentStyle].setTemplateId("04090021");		
		// Fourth template separates numbers with hyphens and drops the trailing period (level 2 is
		// %1-%2-%3), using the standard TWIP indents.
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(0, 0, "%1", TWIP_LEVEL_VALUES[0], TWIP_LEVEL_VALUES[0], -HANGING_INDENT));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(1, 0, "%1-%2", TWIP_LEVEL_VALUES[1], TWIP_LEVEL_VALUES[1], -HANGING_INDENT));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(2, 0, "%1-%2-%3", TWIP_LEVEL_VALUES[2], TWIP_LEVEL_VALUES[2], -HANGING_INDENT));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(3, 0, "%1-%2-%3-%4", TWIP_LEVEL_VALUES[3], TWIP_LEVEL_VALUES[3], -HANGING_INDENT));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(4, 0, "%1-%2-%3-%4-%5", TWIP_LEVEL_VALUES[4], TWIP_LEVEL_VALUES[4], -HANGING_INDENT));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(5, 0, "%1-%2-%3-%4-%5-%6", TWIP_LEVEL_VALUES[5], TWIP_LEVEL_VALUES[5], -HANGING_INDENT));		
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(6, 0, "%1-%2-%3-%4-%5-%6-%7", TWIP_LEVEL_VALUES[6], TWIP_LEVEL_VALUES[6], -HANGING_INDENT));		
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(7, 0, "%1-%2-%3-%4-%5-%6-%7-%8", TWIP_LEVEL_VALUES[7], TWIP_LEVEL_VALUES[7], -HANGING_INDENT));		
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(8, 0, "%1-%2-%3-%4-%5-%6-%7-%8-%9", TWIP_LEVEL_VALUES[8], TWIP_LEVEL_VALUES[8], -HANGING_INDENT));		
		// Its key pattern uses the matching hyphen form.
		MULTILEVEL_KEYS[currentStyle] = ListUtil.formatTemplate(MULTILEVEL_TEMPLATES[currentStyle], "%1-%2-%3-%4-%5-%6-%7-%8-%9");
		currentStyle++;	
		
		//----------------------------------------------------------------------------------------------
		
		/* 5th Multilevel Template */		
		MULTILEVEL_TEMPLATES[currentStyle] = new ListStyleDef();		
		MULTILEVEL_TEMPLATES[currentStyle].setListId("6C3E5344");
		MULTILEVEL_TEMPLATES[currentStyle].setTemplateName("Multilevel");
		MULTILEVEL_TEMPLATES[currentStyle].setTemplateId("04090023");		
		// Fifth template gives text only to levels 0 to 2, with second arguments 0, 3 and 4;
		// levels 3 to 8 receive 255 and an empty text.
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(0, 0, "%1.", TWIP_LEVEL_VALUES[0], TWIP_LEVEL_VALUES[0], -HANGING_INDENT));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(1, 3, "%2.", TWIP_LEVEL_VALUES[1], TWIP_LEVEL_VALUES[1], -HANGING_INDENT));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(2, 4, "%3.", TWIP_LEVEL_VALUES[2], TWIP_LEVEL_VALUES[2], -HANGING_INDENT));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(3, 255, "", TWIP_LEVEL_VALUES[3], TWIP_LEVEL_VALUES[3], -HANGING_INDENT));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(4, 255, "", TWIP_LEVEL_VALUES[4], TWIP_LEVEL_VALUES[4], -HANGING_INDENT));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(5, 255, "", TWIP_LEVEL_VALUES[5], TWIP_LEVEL_VALUES[5], -HANGING_INDENT));		
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(6, 255, "", TWIP_LEVEL_VALUES[6], TWIP_LEVEL_VALUES[6], -HANGING_INDENT));		
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(7, 255, "", TWIP_LEVEL_VALUES[7], TWIP_LEVEL_VALUES[7], -HANGING_INDENT));		
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(8, 255, "", TWIP_LEVEL_VALUES[8], TWIP_LEVEL_VALUES[8], -HANGING_INDENT));		
		// The key pattern covers only the three levels that have text.
		MULTILEVEL_KEYS[currentStyle] = ListUtil.formatTemplate(MULTILEVEL_TEMPLATES[currentStyle], "%1.%2.%3...");
		currentStyle++;	
		
		//----------------------------------------------------------------------------------------------	
		
		/* 6th Multilevel Template */		
		MULTILEVEL_TEMPLATES[currentStyle] = new ListStyleDef();		
		// Sixth template passes the same list id and template id as the fifth and matches it
		// except at levels 1 and 2.
		MULTILEVEL_TEMPLATES[currentStyle].setListId("6C3E5344");
		MULTILEVEL_TEMPLATES[currentStyle].setTemplateName("Multilevel");
		MULTILEVEL_TEMPLATES[currentStyle].setTemplateId("04090023");		
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(0, 0, "%1.", TWIP_LEVEL_VALUES[0], TWIP_LEVEL_VALUES[0], -HANGING_INDENT));
		// Levels 1 and 2 use the seven-argument ListLevel constructor, the only such calls here,
		// with second arguments 24 and 25 and an extra trailing string.
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(1, 24, "%2.", TWIP_LEVEL_VALUES[1], TWIP_LEVEL_VALUES[1], -HANGING_INDENT, "바탕"));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(2, 25, "%3.", TWIP_LEVEL_VALUES[2], TWIP_LEVEL_VALUES[2], -HANGING_INDENT, "바탕"));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(3, 255, "", TWIP_LEVEL_VALUES[3], TWIP_LEVEL_VALUES[3], -HANGING_INDENT));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(4, 255, "", TWIP_LEVEL_VALUES[4], TWIP_LEVEL_VALUES[4], -HANGING_INDENT));
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(5, 255, "", TWIP_LEVEL_VALUES[5], TWIP_LEVEL_VALUES[5], -HANGING_INDENT));		
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(6, 255, "", TWIP_LEVEL_VALUES[6], TWIP_LEVEL_VALUES[6], -HANGING_INDENT));		
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(7, 255, "", TWIP_LEVEL_VALUES[7], TWIP_LEVEL_VALUES[7], -HANGING_INDENT));		
		MULTILEVEL_TEMPLATES[currentStyle].addLevel(new ListLevel(8, 255, "", TWIP_LEVEL_VALUES[8], TWIP_LEVEL_VALUES[8], -HANGING_INDENT));		
		// Same key pattern as the fifth template; no increment follows, so slot 5 is the last one
		// written.
		MULTILEVEL_KEYS[currentStyle] = ListUtil.formatTemplate(MULTILEVEL_TEMPLATES[currentStyle], "%1.%2.%3...");
		
	}

	/** The bullet templates under the name the list dialog uses. */
	public static final ListStyleDef[] BULLET_TEMPLATES = BULLET_LIST_TEMPLATES;

	/** The multilevel templates under the name the list dialog uses. */
	public static final ListStyleDef[] NUMBER_TEMPLATES = MULTILEVEL_TEMPLATES;

	/** The bullet template keys under the name the list dialog uses. */
	public static final String[] BULLET_NAMES = BULLET_LIST_KEYS;

	/** The multilevel template keys under the name the list dialog uses. */
	public static final String[] NUMBER_NAMES = MULTILEVEL_KEYS;
}
