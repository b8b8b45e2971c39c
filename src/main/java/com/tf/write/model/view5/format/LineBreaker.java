/*
 * Passes line breaking and every query about its result to a LineBreakStrategy. By default this is
 * a DefaultLineBreakStrategy created for each LineBreaker instance.
 */
package com.tf.write.model.view5.format;

import com.tf.write.model.Element;
import com.tf.write.model.view5.format.lineBreak.DefaultLineBreakStrategy;
import com.tf.write.model.view5.format.lineBreak.LineBreakStrategy;

import java.text.CharacterIterator;

/**
 * 줄 나누기를 LineBreakStrategy에 맡기는 클래스.
 */
public class LineBreaker {

	
	public static final int NO_INDEX = -1;
	


	/**
	 * The field is package-private, so code in this package can swap in another strategy before
	 * breakText is called.
	 */
	LineBreakStrategy strategy = new DefaultLineBreakStrategy();

	public void breakText(CharacterIterator line, Element paragraph, int wrappingWidth, int effectiveWidth){
		strategy.breakText(line, paragraph, wrappingWidth, effectiveWidth);
	}
	

	public int getLineCount() {
		return strategy.getLineCount();
	}

	public int getNextBreak() {
		return strategy.getNextBreak();
	}


	public int getBreakOffset() {
		return strategy.getBreakOffset();
	}
	
	

	public int getLineStart(int level_index) {
		return strategy.getLineStart(level_index);
	}

	public int getLineEnd(int level_index) {
		return strategy.getLineEnd(level_index);
	}

	public void clearBreaks() {
		strategy.clearBreaks();
	}

}
