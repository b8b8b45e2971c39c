/*
 * Computes the width, ascent and descent of a field's displayed result for line layout.
 * measureFields walks the field's top-level nodes, and measureNode hands each node to the shift,
 * group or plain-run measurer, which call back into measureNode for their children, so nested
 * nodes are measured recursively. The results are folded into the given LineRun, which is changed
 * in place and returned. When getFormat throws, measureDefault instead sizes a placeholder text
 * from resources in a font chosen from the locale and the paragraph's attributes.
 */
package com.tf.write.model.view5.format;

import com.tf.common.font.FontFactory;
import com.tf.common.i18n.LocaleUtil;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.FieldConstants;
import com.tf.write.model.field.FieldContent;
import com.tf.write.model.field.FieldNode;
import com.tf.write.model.field.GroupNode;
import com.tf.write.model.field.ShiftNode;
import com.tf.write.model.view5.utils.FontMetricsUtil;
import com.tf.write.resource.ResourceLoader;
import com.tf.write.util.UnitConverter;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class FieldMeasurer {
	public static LineRun
	measureFields(FieldContent fieldRuns, LineRun run, XMLDocument doc){
        // The run is marked as non-space with no object height before either path fills in its
        // size.
        run.isSpace = false;
        run.objectHeight = 0;
        
		try{
			// Throws when the field has no usable format; see the catch below.
			fieldRuns.getFormat();
            
			ArrayList nodes = fieldRuns.getNodes();
			if(nodes != null) {
				FieldMetrics []ms = new FieldMetrics[nodes.size()];
				int n = 0;
				for(Iterator it = nodes.iterator(); it.hasNext(); ){
					ms[n++] = measureNode((FieldNode)it.next(), fieldRuns, doc);
				}
				
				// Widths add up because top-level nodes sit side by side, while ascent and descent
				// take the tallest node; the maxima start from what the run already holds, so they
				// are never lowered here.
				float sum = 0;
				for(int i = 0; i < ms.length; i++){
					sum += ms[i].getWidth();
					run.ascent = Math.max(ms[i].getAscent(), run.ascent);
					run.descent = Math.max(ms[i].getDescent(), run.descent);
				}
				run.width = sum;
				// A single entry holds the whole field width, so the field gets one width slot
				// covering all of it.
				run.charWidths = new float[] {sum};
			}
			return run;
		} catch (FieldConstants e){
            return measureDefault(run, doc);
        } 
	}
	
    public static final FieldMetrics
    measureNode(FieldNode node, FieldContent fieldRuns, XMLDocument doc)
    {
            FieldMetrics m = null;
            
            if(node == null || doc == null)
                    return null;
            else if(node instanceof ShiftNode)
                    m = ShiftMeasurer.measureShifted((ShiftNode)node, fieldRuns, doc);
            else if(node instanceof GroupNode)
                    m = GroupMeasurer.measureGroup((GroupNode)node, fieldRuns, doc);
            else
                    m = RunMeasurer.measureRun(node, fieldRuns, doc);
            
            return m;
    }
    
    public static final LineRun
    measureDefault(LineRun run, XMLDocument doc)
    {
	String mockfield = ResourceLoader.getString("IDMS_ES002");
	Locale locale = LocaleUtil.getCurrentLocale();
	String fnt_actual = FontFactory.getDefaultFontName(locale);
	// Fallback size used when the paragraph has no resolved attributes; the cast drops any
	// fraction of the scaled size.
	float fntSize = (int)UnitConverter.scaleFontSize(10.0f); 
	int fntStyle = 0;

	int pos = run.startIndex;
	Element e = doc.getParagraphElement(pos);
	AttributeSet2 attrs = e.getAttributes().getResolved();

	if (attrs != null) {
	    String locale_font_name;
	    if (LocaleUtil.isEastAsian(locale)) {
		locale_font_name = ModelUtil.getEastAsiaFontName(attrs);
	    } else if (LocaleUtil.isComplexScript(locale)) {
		locale_font_name = ModelUtil.getComplexScriptFontName(attrs);
	    } else {
		locale_font_name = ModelUtil.getAsciiFontName(attrs);
	    }

	    // The attribute font replaces the locale default only if a plain 10-point instance can
	    // display the first character of the placeholder text.
	    if ((locale_font_name != null)
		    && new Font(locale_font_name, Font.PLAIN, 10)
			    .canDisplay(mockfield.charAt(0))) {
		fnt_actual = locale_font_name;
	    }

	    fntSize = UnitConverter.toFontSize(ModelUtil
		    .getFontSize(attrs) * 10);
	    
	    // Style bit 1 is Font.BOLD, so any non-normal weight draws the placeholder bold.
	    if (!ModelUtil.isNormalWeight(attrs)) {
	         fntStyle |= 1;
	    }
	}

        Font font = FontFactory.getFont(fnt_actual,
                fntStyle, fntSize);
        FontMetrics fm = FontFactory.getFontMetrics(font);
	run.width = FontMetricsUtil.stringWidth(fm, 
                mockfield, null);
	run.charWidths = new float[] {run.width};
	run.ascent = FontMetricsUtil.getAscent(fm);
	run.descent = FontMetricsUtil.getDescent(fm);
        
	return run;
    }
}
