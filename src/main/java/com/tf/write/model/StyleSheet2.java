/*
 * Fills the stylesheet's "default" style with character spacing, font size and a font for each
 * script. It also sets a language option when the user's language is supported.
 */
package com.tf.write.model;

import com.tf.write.model.util.LocaleUtil;

/**
 * <p>
 * Style sheet that fills in the default style.
 */
public class StyleSheet2 extends BaseStyleSheet {


 public void initDefaults() {
	 Properties defStyle = getStyle("default");
	 // Without a style named "default", nothing is set.
	 if(defStyle != null) {
		  	defStyle.setAttribute(AttributeKeys.CHARACTER_SPACING, new Integer(0), false);
		  	defStyle.setAttribute(AttributeKeys.FONT_SIZE, new Integer(20), false);
		  	defStyle.setAttribute(AttributeKeys.ASCII_FONT, "Times New Roman", false);
		  	defStyle.setAttribute(AttributeKeys.EAST_ASIAN_FONT, "\ubc14\ud0d5", false);
		  	defStyle.setAttribute(AttributeKeys.HIGH_ANSI_FONT, "Times New Roman", false);
		  	defStyle.setAttribute(AttributeKeys.COMPLEX_SCRIPT_FONT, "Times New Roman", false);

			String userLang = LocaleUtil.getUserLanguage();
			if(userLang != null && LocaleUtil.isSupportedLanguage(userLang)) {
				defStyle.setAttribute(AttributeKeys.LANGUAGE_OPTION, new Integer(1), false);	
			}
	 }
 }


}
