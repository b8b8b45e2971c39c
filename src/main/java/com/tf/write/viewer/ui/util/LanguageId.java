package com.tf.write.viewer.ui.util;

import com.tf.common.dlg.ResourceStrings;
import com.tf.writefilter.xmlmodel.w.LanguageBase;

/**
 * Class representing language id.
 *  
 */
public class LanguageId extends LanguageBase implements Comparable {

	/**
	 * The language id of this object.
	 */
	private int languageId;

	/**
	 * The primary language ids used as a fallback when no name is found
	 * for the full language id.
	 */
	private static final int[] primaryLanguageIds = { 9, 10, 22, 12, 7 };

	/**
	 * Constructs the LanguageId.
	 * 
	 * @param id
	 *            the id of the language.
	 */
	public LanguageId(int id) {
		/* 0x812 is treated as 0x412 */
		if (id == 2066) {
			id = 1042;
		}
		languageId = id;
	}

	/*
	 * Returns the name of the language object.
	 */
	public String getName() {
		return getLanguageName(languageId);
	}

	/**
	 * Returns the id of the language object.
	 * 
	 * @return the id of the language.
	 */
	public int getId() {
		return languageId;
	}

	/**
	 * Returns the match of the language to this object.
	 * 
	 * @param id
	 *            the id of the language to match.
	 * @return true if matched succesfully else false.
	 */
	public boolean matchesId(int id) {
		// Only exact ids match. Because 2066 is stored as 1042, matchesId(2066) returns false.
		if (languageId == id) {
			return true;
		}

		return false;
	}

	/**
	 * Identity equals method.
	 * 
	 * @param o
	 *            the object to test equality with.
	 * @return true if equal else false.
	 */
	@Override
	public boolean equals(Object o) {
		// A null or foreign object fails the instanceof test and is not equal.
		if (o instanceof LanguageId) {
			LanguageId language = (LanguageId) o;

			if (languageId == language.languageId) {
				return true;
			}
		}

		return false;
	}
    
    /**
     * Returns the string representation of this language object.
     * @return the string representation of this language.
     */
    @Override
    public String toString() {
    	String res = "";
    	try
    	{
	    	// The key uses lowercase hex with no leading zeros, for example 1042 gives
	    	// "IDMS_LANG_412".
	    	String[] ss = ResourceStrings.getStringArray("IDMS_LANG_" + Integer.toHexString(languageId));
	    	// A null result leaves the empty string. The fallback runs only if the lookup throws.
	    	if(ss != null)
	    	{
		    	// The second part is joined with a space, while getLongName wraps it in
		    	// parentheses.
		    	res = ss[0];
		    	if(ss.length > 1)
		    		res += " " + ss[1] + "";
	    	}
    	}
		catch (Exception e) {
			// An entry matches when it equals the primary language id (the low 10 bits), for example 1033 & 0x3FF == 9.
			// The first match in array order wins, and with no match the result is "".
			for (int i = 0; i < primaryLanguageIds.length; i++) {
				// if this language has the same primary language id, get the
				// string
				if ((languageId & 0x3FF) == primaryLanguageIds[i]) {
					return ResourceStrings
							.getString("IDMS_LANG_"
									+ Integer
											.toHexString(primaryLanguageIds[i]));
				}
			}
		}
    	
    	return res;
    }

	/**
	 *Returns get long name of this language object.
	 *@return the string repesentation to show to the user.
	 */
	public String getLongName() {
		String res = "";
		try {
			String[] ss = ResourceStrings.getStringArray("IDMS_LANG_" + Integer.toHexString(languageId));
			if (ss != null) {
				res = ss[0];
				if (ss.length > 1)
					res += "(" + ss[1] + ")";
			}
		} catch (Exception e) {
			for (int i = 0; i < primaryLanguageIds.length; i++) {
				// if this language has the same primary language id, get the
				// string
				if ((languageId & 0x3FF) == primaryLanguageIds[i]) {
					// Same fallback as toString, but this returns the single string for the
					// primary id.
					return ResourceStrings.getString("IDMS_LANG_" + Integer.toHexString(primaryLanguageIds[i]));
				}
			}
		}

		return res;
	}

    
    
    /**
     * Compare this object with the specified object.
     *
     * @param obj Object to compare
     * @return If compared object is instance of LanguageId, 
     * the objects are compared using toString(). Otherwise 1 is returned.  
     *           
     */
    public int compareTo(Object obj) {    	
    	if (obj instanceof LanguageId) {
    		LanguageId that = (LanguageId)obj;
    		// The order follows the display name and ignores case, so it can differ from the order
    		// by id.
    		return this.toString().compareToIgnoreCase(that.toString());
    	}
    	
    	// Objects of any other type sort before this one.
    	return 1;
    }

}
