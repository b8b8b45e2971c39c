/*
 * Measures a plain run of field text from the document's characters and their attributes. If the
 * field's format covers exactly the run's range, measureCached sizes the whole text in one font
 * named by the format; otherwise each character is measured with the font for its own element and
 * charset. Both paths shift ascent and descent by half the vertical position, and switch to a
 * separate font for caps styles 1 and 2 when measuring width.
 */
package com.tf.write.model.view5.format;

import com.tf.common.font.FontFactory;
import com.tf.common.i18n.CharsetUtils;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.DocumentException;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.TextBuffer;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.FieldConstants;
import com.tf.write.model.field.FieldContent;
import com.tf.write.model.field.FieldFormat;
import com.tf.write.model.field.FieldNode;
import com.tf.write.model.view5.utils.FontMetricsUtil;
import com.tf.write.util.UnitConverter;

import java.awt.Font;
import java.awt.FontMetrics;

public class RunMeasurer {
	public static FieldMetrics
	measureRun(FieldNode run, FieldContent fieldRuns, XMLDocument doc)
	{
		int start = run.getStart();
		int end = run.getEnd();
		
		FieldFormat format = null;
		try{
			format = fieldRuns.getFormat();
		} catch(FieldConstants e){}
		if(format != null
			&& start == format.getStart()
                        && end == format.getEnd()) {
			return measureCached(format, doc);
		}
		else{
			FieldMetrics m = new FieldMetrics();
			
			int ascent = 0;
			int descent = 0;
			int width = 0;
			
			TextBuffer tb = new TextBuffer();
			try {
				doc.getText(start, end - start, tb);
			} catch (DocumentException e) {
				e.printStackTrace();
				// Unreadable text gives null metrics instead of a partial measurement.
				return null;
			}
			char temp;

			tb.first();
			for(int i = start; i < end; i++) {
				Element element = doc.getCharacterElement(i);

				AttributeSet2 attrs = element.getAttributes();
				// First measure the vertical size 

				// Deal with superscripts or subscripts 
				// Up or Down 
				temp = tb.current();
				FontMetrics fm = FontFactory.getFontMetrics(LineMeasurer.getFontForScript(element,
					CharsetUtils.getCharset(temp)));
				// A raised character lifts the ascent and shrinks the descent by the same amount;
				// for example an offset of 2 with ascent 10 and descent 3 gives 12 and 1. A
				// negative offset does the reverse.
				int offset = UnitConverter.toPixels(ModelUtil.getVerticalPosition(attrs) / 2);
				ascent = Math.max(ascent, FontMetricsUtil.getAscent(fm) + offset);
				descent = Math.max(descent, FontMetricsUtil.getDescent(fm) - offset);

				// Now measure the horizontal size 

				int optimizationKind = ModelUtil.getCapsStyle(attrs);

				// Caps styles 1 and 2 are measured with their own font 
				if((optimizationKind == 1) ||
					(optimizationKind == 2)) {

					// Only the width uses this font; the vertical size above was already taken
					// from the script font.
					fm = FontFactory.getFontMetrics(LineMeasurer.getFontForCharset(element, CharsetUtils.getCharset(temp)));

				}

				width += FontMetricsUtil.charWidth(fm, temp, element.getAttributes());

				// Keeps the text buffer in step with the document index i, so temp is the
				// character at i on each pass.
				tb.next();
			}

			m.setAscent(ascent);
			m.setDescent(descent);
			m.setWidth(width);
			
			return m;
		}
	}
	
	private static FieldMetrics
	measureCached(FieldFormat ft, XMLDocument doc)
	{
		FieldMetrics m = new FieldMetrics();
		
		int ascent = 0;
		int descent = 0;
		float width = 0;
		
		TextBuffer tb = new TextBuffer();
		
		try {
			doc.getText(ft.getStart(), ft.getEnd() - ft.getStart(), tb);
		} catch (DocumentException e) {
			e.printStackTrace();
			return null;
		}
		
		char temp = tb.first();
		Element element = doc.getCharacterElement(ft.getStart());
		byte charset = CharsetUtils.getCharset(temp);
		
		float sz =  UnitConverter.toFontSize(ft.getFontSize() * 10);
		String family = ft.getFontName();
		Font font = LineMeasurer.getFontForScript(element, charset);
		// The script font supplies the style; its family and size are replaced by the format's
		// whenever either differs.
		if(!font.getFamily().equalsIgnoreCase(family)
			|| font.getSize() != sz){
			font = FontFactory.getFont(family, font.getStyle(), sz);
		}
		FontMetrics fm = FontFactory.getFontMetrics(font);
		// First measure the vertical size 
		// Deal with superscripts or subscripts 
		// Up or Down 
		AttributeSet2 attrs = element.getAttributes();

		int offset = UnitConverter.toPixels(ModelUtil.getVerticalPosition(attrs) / 2);
		// Unlike the per-character path there is no maximum: the first character's element alone
		// sets the offset for the whole text.
		ascent = FontMetricsUtil.getAscent(fm) + offset;
		descent = FontMetricsUtil.getDescent(fm) - offset;

		// Now measure the horizontal size 

		int optimizationKind = ModelUtil.getCapsStyle(attrs);

		// Caps styles 1 and 2 are measured with their own font 
		if((optimizationKind == 1) ||
			(optimizationKind == 2)) {
			fm = FontFactory.getFontMetrics(FontFactory.getFont(family,
				LineMeasurer.getFontForCharset(element,
					CharsetUtils.getCharset(temp)).getStyle(), sz));
		}
		
		// The whole string is measured at once, using the first character's attributes.
		width = FontMetricsUtil.stringWidth(fm, tb.toString(), element.getAttributes());

		m.setAscent(ascent);
		m.setDescent(descent);
		m.setWidth(width);
		
		return m;
	}
}
