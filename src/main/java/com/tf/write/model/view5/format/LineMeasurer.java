/*
 * Measures one run of a paragraph's text. measureRange walks the child elements of a text element
 * from start toward end, adding up glyph widths and the largest ascent and descent. It stops at
 * the first element whose kind ends the run and records why in the returned LineRun's breakType.
 * Shapes are sized there and either placed through the LayoutContext or marked deferred when no
 * context is given. The static helpers read a field's code text from the siblings around an
 * element and resolve fonts through the document's font resolver.
 */
package com.tf.write.model.view5.format;

import com.tf.common.font.FontFactory;
import com.tf.common.i18n.CharsetUtils;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.util.ShapeUtils;
import com.tf.write.debug.Debug;
import com.tf.write.model.AlphaSequenceFormat;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.BorderStyle2;
import com.tf.write.model.DocumentException;
import com.tf.write.model.Element;
import com.tf.write.model.FieldSpec;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.StringCharPair;
import com.tf.write.model.TextBuffer;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.FieldConstants;
import com.tf.write.model.field.FieldRange;
import com.tf.write.model.field.FieldRef;
import com.tf.write.model.util.TextUtils;
import com.tf.write.model.view5.DimensionUtils;
import com.tf.write.model.view5.ElementOffsetProvider;
import com.tf.write.model.view5.layout.FloatingShape;
import com.tf.write.model.view5.layout.LayoutContext;
import com.tf.write.model.view5.utils.FontMetricsUtil;
import com.tf.write.model.view5.utils.ViewUtil;
import com.tf.write.util.UnitConverter;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * 문자열과 엘리먼트를 측정하는 메소드들을 가진 클래스.
 */
public class LineMeasurer implements ElementKinds {

	/**
	 * Fills result with the run's index range, total width, widths per index, object height,
	 * ascent, descent and whether it starts with a blank; a new LineRun is made only when result
	 * is null. The returned end can grow past the requested end when a shape element crosses it,
	 * or shrink to an EQ field's index. wrappingWidth serves as the run's starting horizontal
	 * position when spaces and shapes are laid out.
	 */
	static LineRun measureRange(LayoutContext lctx, Element text, TextBuffer sbuf, int start, int end, int leftMargin, LineRun result, boolean justified, boolean isFirstInLine, float wrappingWidth, 
			float effectiveWidth, float minWidth, ElementOffsetProvider provider, String para_num, int para_num_align, int para_num_indent) {
		LineRun info = result;
		if(info == null) {
			info = new LineRun();
			if (Debug.enabled)
				Debug.check(false, "info가 null이면 안된다. ObjectCache로 부터 getInstance()를 할 때 이미 생성되기 때문에...");
		}

		float width = 0.0f;
		float charWidths[];
		int runSize = 0;
		float temp = 0f;
		int ascents = 0;
		int descents = 0;
		// breakType stays TYPE_EMPTY when the loop reaches end without meeting a stopping element.
		int breakType = TYPE_EMPTY;
		char lastChar;
		boolean single;

		// start and end arrive in the units of toIndex and are converted with sbuf.base and
		// leftMargin. Reads from sbuf.array convert back with toOffset.
		int st = sbuf.offset;
		start = UnitConverter.toIndex(st, leftMargin, start);
		end = UnitConverter.toIndex(st, leftMargin, end);
		// There is one slot per index in [start, end), and only measured indices are written. For
		// example, start 10 and end 14 give four slots, with index 12 stored at [2].
		charWidths = new float[end - start];

		int et = end;
		int x = start;
		// x advances by whole elements through the x = emax step at the bottom. Each branch that
		// ends the run leaves through break End, so the elements after that point are left for a
		// later call.
		End: for (x = start; x < end;) {
			Element elem = text.getChild(text.getChildOffset(x));
			// When there is no child at x, the rest of the range up to the text element's end is
			// skipped with no width added.
			if (elem == null) {
				x  = Math.min(text.getEnd(), end);
				continue;
			}
			// emax clips the element to the requested end, so an element crossing end is measured
			// only up to end.
			int emax = Math.min(elem.getEnd(), end);
			int emin = x;
			// a note's text lies in the paragraph after its reference: it takes no room in the line
			if (!elem.isLeaf() && ViewUtil.isKind(elem, ViewUtil.FIELD_TYPE)) {
				x = Math.min(elem.getEnd(), end);
				continue;
			}
			// k starts as elem's own kind. For non-shape elements it is replaced by the kind of
			// the shape mark or of the first SHAPE_KIND child from x. If that lookup throws
			// NullPointerException, the assignment never happens and k keeps elem's own kind.
			int k = ModelUtil.getElementKind(elem.getAttributes());
			if(!ViewUtil.isKind(elem, ViewUtil.SHAPE_KIND)){
				try{
					// a drawing is one object wherever its mark lies (text added to a shape comes before it)
					Element mark = ViewUtil.isKind(elem, ViewUtil.EMBEDDED) ? ViewUtil.findChildFrom(elem, elem.getStart(), ViewUtil.SHAPE_MARK) : null;
					k = ModelUtil.getElementKind((mark != null ? mark : ViewUtil.findChildFrom(elem, x, ViewUtil.SHAPE_KIND)).getAttributes());
				} catch(NullPointerException e){
					System.out.println();
					
				}
			}
			
			// lastChar is read only for one-index elements, which lets a lone form feed or newline
			// be recognised below.
			single = elem.getEnd() - elem.getStart() == 1;
			lastChar = '\0';
			if (single) {
				char[] text_buf = sbuf.array;
				lastChar = text_buf[UnitConverter.toOffset(st, leftMargin, x)];
			}

			// Kind 3 is measured by SpaceLayout at wrappingWidth plus the width so far, and it
			// always ends the run. breakType becomes TYPE_OVERFLOW only when SpaceLayout sets
			// isDenote[0]; otherwise it is left as it was.
			if (k == 3) {
				if(Debug.enabled){
					Debug.check(emin + 1 == emax);
				}
				
				// This one-element array serves as an out parameter for SpaceLayout.
				boolean isDenote[] = {false};
				float width1 = SpaceLayout.layoutSpace(elem, emin, justified, isFirstInLine, temp + wrappingWidth, effectiveWidth, minWidth, provider, isDenote);
				temp += width1;
				charWidths[emin - start] = width1;
				ascents = Math.max(ascents, 0);
				descents = Math.max(descents, 0);
				
				if(isDenote[0] == true){
					breakType = TYPE_OVERFLOW;
				}
				break End;
			} else if (k == 2) {
				if (Debug.enabled)
					Debug.check(ViewUtil.isKind(elem, ViewUtil.TAG_CHECK));

				if (Debug.enabled)
					Debug.check(elem.getChildCount() == 1);
				// 도형은 element 전체를 한 번에 차지한다.
				emax = end = elem.getEnd();
				// end was extended to the whole shape element, which may be past the requested
				// end. The array grows to the new length and keeps the widths measured so far.
				charWidths = java.util.Arrays.copyOf(charWidths, end - start);
				// The shape is built from the element's only child. If it has a drawing, the
				// drawing's size gives the width and raises objectHeight and ascent. Without a
				// drawing it adds no width and is positioned on the page instead.
				FloatingShape fco = LayoutBuilder.build(elem.getChild(0), provider, null);
				if (fco.hasShape()) {
					DrawingShape shape = fco.getShape();
					if (Debug.enabled)
						Debug.check(shape != null); 
					Dimension size = DimensionUtils.getSize(shape);
					width = (float) size.width;
					temp += width;
					charWidths[x - start] = width;
					// runSize becomes LineRun.objectHeight, and getLineHeight later takes the
					// larger of it and ascent.
					runSize = Math.max(runSize, size.height);
					ascents = Math.max(ascents, size.height);

					// With a LayoutContext, the shape is laid out now and stored under its
					// element's start index. A second shape at the same index is not stored,
					// because putPositionedObject keeps the first one.
					if (lctx != null) {
						fco.layout(lctx);
						info.putPositionedObject(fco, elem.getStart());
					} else {
						// 레이아웃 정보가 없으면 나중에 배치하도록 표시해 둔다.
						breakType = TYPE_FIELD_END;
						info.markDeferred();
					}

				} else {

					if (lctx != null) {

						// The page size and margins from lctx are passed to PositionCalculator
						// through positionObject.
						int pageWidth = 0;
						int pageHeight = 0;
						int marginLeft = 0;
						int marginTop = 0;
						if(lctx != null){
							pageWidth = lctx.getContextWidth();
							pageHeight = lctx.getContextHeight();
							marginLeft = lctx.getContextLeft();
							marginTop = lctx.getContextTop();
						}
						if(fco != null ) {
							DrawingShape ds = fco.getShape();
							// The horizontal position given is wrappingWidth plus the width
							// measured so far in this run.
							positionObject((XMLDocument)elem.getDocument(), fco, ds, pageWidth, pageHeight, marginLeft, marginTop, lctx, wrappingWidth + temp);
							fco.layout(lctx);
							// A shape without a drawing sets TYPE_SHAPE but does not break the
							// loop, so measuring continues past the element.
							breakType = TYPE_SHAPE;
							info.addLayoutBox(fco, x);
						}
					} else {
						// 레이아웃 정보가 없으면 나중에 배치하도록 표시해 둔다.
						breakType = TYPE_FIELD_END;
						info.markDeferred();
					}
				}
			} else if (k == 13) {
				// Kind 13 always ends the run and adds no width. A FIELD_END element looked up
				// through elem's FIELD_BEGIN and FIELD_END children decides the type: subtype 1
				// gives TYPE_SEQ_TEXT, and any other subtype gives TYPE_SPACE.
				if (ModelUtil.getSubtype(ViewUtil.findChildFrom(ViewUtil.findChild(elem, ViewUtil.FIELD_BEGIN), 
						(ViewUtil.findChild(elem, ViewUtil.FIELD_END).getEnd()),
						ViewUtil.FIELD_END).getAttributes()) == 1) {
					breakType = TYPE_SEQ_TEXT;
				} else {
					breakType = TYPE_SPACE;
				}
				break End;
			} else if (k == 6) {
				// Kind 6 records TYPE_PARAGRAPH_END but keeps measuring, so a later stopping
				// element can overwrite the type.
				breakType = TYPE_PARAGRAPH_END;
			} else if (k == 4 || single && lastChar == '\f') {
				// This branch handles kind 4 or a lone form feed. With a LEADING_KIND child, the
				// run ends and breakType is left unchanged. Otherwise the type becomes
				// TYPE_SYMBOL, and the font's ascent and descent enter the run while its width
				// does not.
				if (ViewUtil.findChild(elem, ViewUtil.LEADING_KIND) != null) {
					break End;
				}
				breakType = TYPE_SYMBOL;
				Font font = getFontForScript(elem, CharsetUtils.getCharset(sbuf.array[UnitConverter.toOffset(st, leftMargin, x)]));
				FontMetrics fm = FontFactory.getMetrics(font);
				ascents = Math.max(ascents, FontMetricsUtil.getAscent(fm));
				descents = Math.max(descents, FontMetricsUtil.getDescent(fm));
				break End;
			} else if (k == 5) {
				breakType = TYPE_TAB;
				break End;
			} else if (k == 17 || k == 11) {
				// Kinds 17 and 11 use the section's footnote numbering. Mode 0 shows
				// getIndices()[0] plus the format's start value, mode 1 shows [1] plus 1, and any
				// other mode shows 1. For example, mode 0 with index 2 and start value 1 gives 3,
				// which TextUtils.formatNumber then formats. If formatNumber throws, the plain
				// decimal string is kept.
				BorderStyle2 fs = seqFormat(text);
				// Kind 17 uses the note after x; kind 11 the note it lies in. A hidden note under
				// kind 17 ends the run as TYPE_FIELD_BEGIN with no width.
				Element selectedSeqTextField = noteOf(text, elem, x, k == 17);
				if (k == 17) {
					breakType = TYPE_FIELD_BEGIN;
					if (selectedSeqTextField == null || ModelUtil.isHidden(selectedSeqTextField.getAttributes())){
						break End;
					}
				}
				
				if(Debug.enabled){
					Debug.check(provider != null);
				}
				int[] numbering = provider.getIndices(selectedSeqTextField);
				
				int fontNo = 0;
				int seqNoVal = 1;
				int num;
				int capType = fs.getMode();
				if (capType == 0) {
					num = numbering[0];
					seqNoVal = fs.getStartValue();
				} else if (capType == 1) {
					num = numbering[1];
				} else {
					num = 0;
				}
				String str = "" + (num + seqNoVal);
				try {
					str = TextUtils.formatNumber(fs.getFormat(), num + seqNoVal);
				} catch (FieldConstants ex) {
					ex.printStackTrace();
				}
				char ch = str.charAt(0);
				byte charset = CharsetUtils.getCharset(ch);
				FontMetrics fontMetrics = FontFactory.getMetrics(getFontForScript(elem, charset));
				// Maxed with the text before the note in the run (the smaller note number must not
				// lower the line).
				ascents = Math.max(ascents, FontMetricsUtil.getAscent(fontMetrics));
				descents = Math.max(descents, FontMetricsUtil.getDescent(fontMetrics));
				// Font kinds 1 and 2 take widths from the charset font, while the ascent and
				// descent above come from the script font. The same rule applies in the branches
				// below.
				int fontType = ModelUtil.getFontKind(elem.getAttributes());
				if (fontType == 1 || fontType == 2) {
					fontMetrics = FontFactory.getMetrics(getFontForCharset(elem, charset));
				}
				float totalWidth = 0;
				for (int i = 0; i < str.length(); i++) {
					totalWidth += FontMetricsUtil.getCharWidth(fontMetrics, str.charAt(i), elem.getAttributes());
				}
				temp += totalWidth;
				// The whole number's width goes into the slot of the element's first index, and
				// the run ends right after it.
				charWidths[emin - start] = totalWidth;
				break End;
			} else if (k == 18 || k == 12) {
				// Kinds 18 and 12 mirror 17 and 11, using the section's endnote numbering and
				// getAlphaIndices. Mode 0 adds the start value to index [0], and any other mode
				// adds 1 to index [1]. A missing or hidden note under kind 18 ends the run as
				// TYPE_SEQ_NUMBER with no width.
				AlphaSequenceFormat fs = alphaFormat(text);
				Element selectedSeqTextField = noteOf(text, elem, x, k == 18);
				if (k == 18) {
					breakType = TYPE_SEQ_NUMBER;
					if (selectedSeqTextField == null || ModelUtil.isHidden(selectedSeqTextField.getAttributes())){
						break End;
					}
				}
				
				if(Debug.enabled){
					Debug.check(provider != null);
				}
				int[] numbering = provider.getAlphaIndices(selectedSeqTextField);
				
				int fontNo = 0;
				int seqNoVal = 1;
				int num;
				if (fs.getMode() == 0) {
					num = numbering[0];
					seqNoVal = fs.getStartValue();
				} else {
					num = numbering[1];
				}
				String str = "" + (num + seqNoVal);
				try {
					str = TextUtils.formatNumber(fs.getFormat(), num + seqNoVal);
				} catch (FieldConstants ex) {
					ex.printStackTrace();
				}
				char ch = str.charAt(0);
				byte charset = CharsetUtils.getCharset(ch);
				FontMetrics fontMetrics = FontFactory.getMetrics(getFontForScript(elem, charset));
				ascents = Math.max(ascents, FontMetricsUtil.getAscent(fontMetrics));
				descents = Math.max(descents, FontMetricsUtil.getDescent(fontMetrics));
				int fontType = ModelUtil.getFontKind(elem.getAttributes());
				if (fontType == 1 || fontType == 2) {
					fontMetrics = FontFactory.getMetrics(getFontForCharset(elem, charset));
				}
				float totalWidth = 0;
				for (int i = 0; i < str.length(); i++) {
					totalWidth += FontMetricsUtil.getCharWidth(fontMetrics, str.charAt(i), elem.getAttributes());
				}
				temp += totalWidth;
				charWidths[emin - start] = totalWidth;
				break End;
			} else if (ModelUtil.isTextual(elem.getAttributes())) {
				
				// When para_num is given, an alphabetic, non-numeric page field result is measured
				// as the text it will show, not as its stored characters. A run that starts inside
				// the element stops here with no width, so the shown text is measured only once,
				// from the element's start.
				if(para_num != null && ModelUtil.hasAlphaText(elem.getAttributes()) && !ModelUtil.isNumeric(elem.getAttributes()) && isPageField(elem)){
					if(emin > elem.getStart()){
						break End;
					}
					
					// 문단 번호 문자열로 너비를 잰다.
					String shown = getPageFieldText(elem, para_num, provider);
					// shown must not be empty, because its first character picks the script and
					// charset.
					char ch = shown.charAt(0);
					byte charset = CharsetUtils.getCharset(ch);
					FontMetrics fontMetrics = FontFactory.getMetrics(getFontForScript(elem, charset));
					ascents = Math.max(ascents, FontMetricsUtil.getAscent(fontMetrics));
					descents = Math.max(descents, FontMetricsUtil.getDescent(fontMetrics));
					int fontType = ModelUtil.getFontKind(elem.getAttributes());
					if (fontType == 1 || fontType == 2) {
						fontMetrics = FontFactory.getMetrics(getFontForCharset(elem, charset));
					}
					width = 0;
					for (int i = 0; i < shown.length(); i++) {
						width += FontMetricsUtil.getCharWidth(fontMetrics, shown.charAt(i), elem.getAttributes());
					}
					temp += width;
					charWidths[emin - start] = width;
					
				}else{
				
					// ig elements add no width, nor does a field's instruction, which the result hides
					boolean igObject = ViewUtil.isKind(elem, XML.Tag.ig) || ViewUtil.isInFieldCode(elem);
					if (!igObject) {
						// The script font follows the charset of the element's first character in
						// the run. Kind 8 swaps in the symbol font named by the element's "symbol"
						// attribute.
						Font font = getFontForScript(elem, CharsetUtils.getCharset(sbuf.array[UnitConverter.toOffset(st, leftMargin, emin)]));
						if (k == 8) font = getSymbolFont(elem, ((StringCharPair)elem.getAttributes().get("symbol")).getText());
						// A lone newline replaces, rather than maxes, ascent and descent with its
						// font's values, and only when para_num_align is 0. Its width goes into
						// charWidths but is not added to the total.
						if (single && lastChar == '\n') {
							FontMetrics fm = FontFactory.getMetrics(font);
							if (para_num_align == 0){
								ascents = FontMetricsUtil.getAscent(fm);
								descents = FontMetricsUtil.getDescent(fm);
							}
							charWidths[emin - start] = FontMetricsUtil.getCharWidth(fm, lastChar, elem.getAttributes());
						} else {
							FontMetrics fm = FontFactory.getMetrics(font);
	
							AttributeSet2 atr = elem.getAttributes();
							// The vertical position is halved before conversion to pixels. The
							// resulting shift raises ascent and lowers descent by the same amount.
							int shift = UnitConverter.toPixels(ModelUtil.getVerticalPosition(atr) / 2);
							ascents = Math.max(ascents, FontMetricsUtil.getAscent(fm) + shift);
							descents = Math.max(descents, FontMetricsUtil.getDescent(fm) - shift);
							int type = ModelUtil.getFontKind(atr);
							if (type == 1 || type == 2)
								fm = FontFactory.getMetrics(getFontForCharset(elem, CharsetUtils.getCharset(sbuf.array[UnitConverter.toOffset(st, leftMargin, emin)])));
							// Each index is measured on its own, one character of sbuf.array at a
							// time, so the charWidths slots add up to what temp gained.
							for (int y = emin; y < emax; y++) {
								width = FontMetricsUtil.getStringWidth(fm, sbuf.array, 
									UnitConverter.toOffset(st, leftMargin, y), UnitConverter.toOffset(st, leftMargin, y + 1), elem.getAttributes());
								temp += width;
								charWidths[y - start] = width;
							}
						}
						
					}
				}
			} else {
				// For any other kind, a lone newline ends the run as TYPE_LINE_BREAK. An element
				// whose field spec is at phase 0 and whose code is EQ is handled below, and
				// everything else adds nothing.
				if(single && lastChar == '\n'){
					breakType = TYPE_LINE_BREAK;
					break End;
				}
				FieldSpec fieldSpec = ModelUtil.getFieldSpec(elem.getAttributes());
				if (fieldSpec != null && fieldSpec.getPhase() == 0 && isEqField(elem)) {
					// EQ 필드는 줄의 처음에서만 시작한다.
					if (temp > 0) { 
						// end is cut back to x, so the returned run stops before the field and the
						// next run begins with it.
						end = x;
						break End;
					}
					// Inside another field, the field around x - 1 decides the outcome. A
					// non-textual begin element gives TYPE_EQ_FIELD, while a textual one ends the
					// run with breakType unchanged. When no range is found, the code falls through
					// to TYPE_EQ_FIELD.
					if (FieldRef.isInsideField(elem.getStart(), (XMLDocument)elem.getDocument())) {
						XMLDocument doc = (XMLDocument) elem.getDocument();
						FieldRange pair = FieldRef.findRange(x - 1, doc);
						if (pair != null) {
							if (!ModelUtil.isTextual(doc.getElement(pair.beginIndex).getAttributes())) {
								if(Debug.verbose)
									System.err.println("EQ Field 보여준다.");
								breakType = TYPE_EQ_FIELD;
								break End;
							}
							else{
								if(Debug.verbose)
									System.err.println("EQ Field 보여주지 않는다.");
								break End;
							}
								
						}
					}
					breakType = TYPE_EQ_FIELD;
					break End;
				}
			}
			// Elements that do not end the run move x to their clipped end.
			x = emax;
		}

		
		boolean trailing = false;
		// The guard keeps the read inside sbuf.array when start maps past its end.
		if(sbuf.array.length > UnitConverter.toOffset(st, leftMargin, start)){
			trailing = isBlankChar(sbuf.array[UnitConverter.toOffset(st, leftMargin, start)]);
		}
		
		// trailing becomes LineRun.isSpace: it is true when the run's first character is a space
		// or a newline.
		info.setRunInfo(start, end, temp, charWidths, runSize, ascents, descents, trailing);
		// setRunInfo does not touch breakType, so it is set separately; otherwise a reused LineRun
		// would keep its old value.
		info.breakType = breakType;
		return info;
	}
	
	/**
	 * 이 필드 앞에 있는 필드의 코드가 PAGE 또는 SEITE인지 검사한다. NUMPAGES, the page count, is a
	 * page field too.
	 */
	public static boolean isPageField(Element elem) {
		return isFieldResult(elem, "PAGE", "SEITE", "NUMPAGES");
	}

	/**
	 * The text a page field's result shows on a line laid out with the page's number: that number,
	 * or the count of the pages for NUMPAGES.
	 */
	public static String getPageFieldText(Element elem, String pageNumber, ElementOffsetProvider provider) {
		// Only a NUMPAGES field with a provider shows the page count. Every other case, including
		// a null provider, returns pageNumber unchanged.
		return provider != null && isFieldResult(elem, "NUMPAGES")
				? Integer.toString(provider.getPageCountShown()) : pageNumber;
	}

	/** Whether elem is the result of a field of one of the names. */
	private static boolean isFieldResult(Element elem, String... names) {
		// Walks backwards over the siblings before elem. The nearest phase-1 marker gives the
		// code's end, and the phase-0 marker before it gives the start; meeting a phase-2 marker
		// first returns false. The code is cut at the first backslash, trimmed and compared
		// ignoring case, so " page \* Arabic " matches PAGE.
		Element par = elem.getParent();
		int fileStart = -1;
		int fileEnd = -1;
		for(int i = par.getChildOffset(elem.getStart()) - 1; i >= 0 ; i--){
			Element next = par.getChild(i);
			
			if(fileEnd == -1){
				FieldSpec fieldSpec = ModelUtil.getFieldSpec(next.getAttributes());
				if (fieldSpec != null && fieldSpec.getPhase() == 2){
					// elem follows the end of a field: it is no field's result
					return false;
				}
				if (fieldSpec != null && fieldSpec.getPhase() == 1){
					fileEnd = next.getStart();
				}
			}else if(fileStart == -1){
				FieldSpec fieldSpec = ModelUtil.getFieldSpec(next.getAttributes());
				if (fieldSpec != null && fieldSpec.getPhase() == 0){
					fileStart = next.getEnd();
					break;
				}
			}
		}
		
		if(fileStart == -1 || fileEnd == -1){
			return false;
		}
		
		try {
			// A DocumentException is printed and the method returns false.
			String fieldName = par.getDocument().getText(fileStart, fileEnd - fileStart);
			if(fieldName == null) return false;
			int index = fieldName.indexOf('\\');
			if(index > -1){
				fieldName = fieldName.substring(0, index);
			}
			
			for (String name : names) {
				if(fieldName.trim().equalsIgnoreCase(name)){
					return true;
				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public static boolean isEqField(Element elem) {
		return matchesFieldCode(elem, "EQ");
	}
	
	private static boolean matchesFieldCode(Element elem, String matchString) {
		// Reads the code text from elem's end up to the first later sibling at phase 1 or 2; the
		// parent's last child is never examined. Leading spaces are dropped and the text is cut at
		// the next space, so " EQ \f(1,2)" gives EQ. If no marker is found or the span is empty,
		// the result is false.
		Element par = elem.getParent();
		int fileStart = elem.getEnd();
		int fileEnd = -1;
		
		for(int i = par.getChildOffset(elem.getStart()) + 1; i < par.getChildCount() - 1; i++){
			Element next = par.getChild(i);
			
			FieldSpec fieldSpec = ModelUtil.getFieldSpec(next.getAttributes());
			if ( fieldSpec != null && (fieldSpec.getPhase() == 1 ||
 					fieldSpec.getPhase() == 2)){
				fileEnd = next.getStart();
				break;
			}
		}
		
		if (fileEnd > fileStart) {
			try {
				String fieldName = par.getDocument().getText(fileStart, fileEnd - fileStart);
				if(fieldName == null) return false;
				while(fieldName.startsWith(" "))
					fieldName = fieldName.substring(1);
				int index = fieldName.indexOf(' ');
				if(index > -1){
					fieldName = fieldName.substring(0, index);
				}
				
				return fieldName.equalsIgnoreCase(matchString);			
				
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		}
		
		return false;
	}

	/**
	 * The three font helpers differ only in which FontResolver call they make. elem must belong to
	 * an XMLDocument, or the cast throws ClassCastException.
	 */
	static Font getSymbolFont(Element elem, String symbolString) {

		AttributeSet2 atr = elem.getAttributes();
		XMLDocument doc = (XMLDocument) elem.getDocument();
		Font font = doc.getFontResolver().resolveSymbolFont(atr, symbolString);
		return font;
	}

	static Font getFontForScript(Element elem, byte script) {

		AttributeSet2 atr = elem.getAttributes();
		XMLDocument doc = (XMLDocument) elem.getDocument();
		Font font = doc.getFontResolver().resolveScriptFont(atr, script);
		return font;
	}

	static Font getFontForCharset(Element elem, byte charset) {

		AttributeSet2 atr = elem.getAttributes();
		XMLDocument doc = (XMLDocument) elem.getDocument();
		Font font = doc.getFontResolver().resolveCharsetFont(atr, charset);
		return font;
	}
	

	private static boolean isBlankChar(char ch) {
		
		return ch == ' ' || ch == '\n';
	}
	
	
	/**
	 * Sets fco.x and fco.y from PositionCalculator, also passing whether the document knows a
	 * shape with fco's id. For a flipped shape, the offset between fco's stored corner and its
	 * normalised rectangle's corner is added back. A null fco fails the instanceof check and
	 * returns without any change.
	 */
	private static void positionObject(XMLDocument doc, FloatingShape fco, DrawingShape shape, int pageWidth, int pageHeight, int marginLeft, int marginTop, LayoutContext lctx, float wrappingWidth){
		
		if (!(fco instanceof FloatingShape)) {
			if(Debug.enabled){
				Debug.check(false);
			}
			return;
		}
		
		Point position = PositionCalculator.calculate(shape, pageWidth, pageHeight, marginLeft, marginTop, lctx, wrappingWidth, doc.findShape(fco.getId()) != null);

		if (ShapeUtils.hasFlip(shape.getProperties())) {
			
			Rectangle r = new Rectangle(fco.x, fco.y, fco.width, fco.height);
			DimensionUtils.normalize(r);
			int dx =  fco.x - r.x;
			int dy = fco.y - r.y;
			
			fco.x = position.x + dx;
			fco.y = position.y + dy;
		} else {
			
			fco.x = position.x;
			fco.y = position.y;
		}
	}


	/** The note a reference (after x in text) or a reference mark (elem, in its note) numbers. */
	private static Element noteOf(Element text, Element elem, int x, boolean reference) {
		// A reference searches forward from x + 1 inside text. A mark climbs from elem, itself
		// included, through its parents to the first FIELD_TYPE element.
		if (reference) {
			return ViewUtil.findChildFrom(text, x + 1, ViewUtil.FIELD_TYPE);
		}
		for (Element e = elem; e != null; e = e.getParent()) {
			if (ViewUtil.isKind(e, ViewUtil.FIELD_TYPE)) {
				return e;
			}
		}
		return null;
	}

	/** The footnote numbering of the section text lies in; the default when it has none. */
	private static BorderStyle2 seqFormat(Element text) {
		Element section = ViewUtil.findElement(text, ViewUtil.PAGE);
		BorderStyle2 fs = section != null ? ModelUtil.getSeqFormat(section.getAttributes()) : null;
		return fs != null ? fs : new BorderStyle2();
	}

	/** The endnote numbering of the section text lies in. */
	private static AlphaSequenceFormat alphaFormat(Element text) {
		Element section = ViewUtil.findElement(text, ViewUtil.PAGE);
		return ModelUtil.getAlphaSequenceFormat(section != null ? section.getAttributes() : null);
	}
}
