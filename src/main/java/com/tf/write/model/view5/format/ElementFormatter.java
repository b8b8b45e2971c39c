/*
 * Computes where one line of a paragraph starts, ends and how tall it is, and wraps that result in
 * layout objects. computeFormatInfo reads the paragraph text from the offset and lets a pooled
 * LineBreaker propose break candidates. Each range is measured with LineMeasurer, and widths,
 * per-character widths and heights are added up until a range would overflow the width or a break
 * type ends the line. The buildLayout methods turn the resulting FormatInfo into LineBlockLayout,
 * BlockLayout, ShapeLayout or TextBlockLayout entries inside a finished BorderSpec. The remaining
 * helpers derive indent, line height, spacing offsets and border widths from paragraph attributes
 * and from neighbouring paragraphs.
 */
package com.tf.write.model.view5.format;

import com.tf.common.font.FontFactory;
import com.tf.common.i18n.CharsetUtils;
import com.tf.write.debug.Debug;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.BorderSet;
import com.tf.write.model.BorderStyle;
import com.tf.write.model.CharStyle;
import com.tf.write.model.DocumentException;
import com.tf.write.model.DocumentLimits;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.StyleSheet2;
import com.tf.write.model.TextBuffer;
import com.tf.write.model.TextBufferFactory;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.EqField;
import com.tf.write.model.field.Field;
import com.tf.write.model.field.FieldConstants;
import com.tf.write.model.field.FieldContext;
import com.tf.write.model.field.FieldRange;
import com.tf.write.model.field.FieldRef;
import com.tf.write.model.view5.ElementOffsetProvider;
import com.tf.write.model.view5.formatInfo.ExtendedFormatInfo;
import com.tf.write.model.view5.formatInfo.FormatInfo;
import com.tf.write.model.view5.formatInfo.FormatInfoBase;
import com.tf.write.model.view5.formatInfo.FormatInfoWidth;
import com.tf.write.model.view5.layout.BlockLayout;
import com.tf.write.model.view5.layout.BorderSpec;
import com.tf.write.model.view5.layout.BorderSpecList;
import com.tf.write.model.view5.layout.LayoutContext;
import com.tf.write.model.view5.layout.LineBlockLayout;
import com.tf.write.model.view5.layout.ShapeLayout;
import com.tf.write.model.view5.layout.TextBlockLayout;
import com.tf.write.model.view5.utils.AntialiasSupport;
import com.tf.write.model.view5.utils.FontMetricsUtil;
import com.tf.write.model.view5.utils.ViewUtil;
import com.tf.write.model.view5.view.SpacingCalculator;
import com.tf.write.util.UnitConverter;
import com.tf.write.viewer.ui.control.ruler.RulerUnit;

import java.awt.FontMetrics;
import java.util.HashMap;

/**
 * Element 정보로 Element의 Layout Position을 계산한다.
 */
public class ElementFormatter implements ElementKinds {
	
	static private final boolean DEBUG_ENABLED = false;

	static private boolean isElementAt(Element element, int offset) {
		return ViewUtil.isKindAt(element, offset, ViewUtil.KIND_LINE);
	}
	
	/**
	 * 지정된 offset에 해당하는 1개 line block의 layout 정보를 계산한다.
	 */
	public static BorderSpec buildLayout(int offset, float width, ElementOffsetProvider offsetProvider, Element root, LayoutContext context, int docLength) {
		// The provider may already hold format info for this offset; a null answer means no layout
		// can be built, so null is returned.
		FormatInfo lineFormat = offsetProvider.getFormatInfo(offset);
		if(lineFormat == null)
		{
			return null;
		}
		LineBlockLayout layout;

		// The cached info is reused only when it is not the NONE marker, starts exactly at offset,
		// and was measured for this same width. It must also not be special, and it must end
		// within docLength, where -1 means no limit. Otherwise the line is measured again.
		if ((lineFormat != FormatInfoBase.NONE)
				&& (lineFormat.getStart() == offset)
				&& (lineFormat.getScale() == width)
				&& !lineFormat.isSpecial() && 
				(docLength == -1 || lineFormat.getEnd() <= docLength)) {
			layout = createLayoutFromInfo(lineFormat, 0, offsetProvider, null);
		} else {
			// Frame(글상자) width 값과 linebreaker의 width 값이 서로 다르면 먼저 변경해야 합니다.
			if ((lineFormat != FormatInfoBase.NONE)
					&& root.getTagName().equalsIgnoreCase(XML.Tag.FRAME.getName())
					&& lineFormat.getScale() != width) {
				FormatInfoBase tmp = lineFormat;
				while ((tmp = tmp.getNext()) != null) {
					if (tmp instanceof FormatInfoWidth) {
						((FormatInfoWidth)tmp).setWidth(Math.round(width));
						break;
					}
				}
			}
			// A fresh measurement is made with break checking on, the offset treated as head of
			// line, and leading margin applied.
			layout = createLayout(offset, 0, width, offsetProvider, root, context, true, docLength, null, true, true);
		}
		// The layout is given the requested width, while the measured width stays in what
		// initialize copied from the format info.
		layout.setWidth(width);
		BorderSpec layouts = new BorderSpec();
		layouts.add(layout);
		layouts.finish();
		return layouts;
	}
	
	/**
	 * Measures without an offset provider or layout context and with docLength -1, so text is read
	 * up to the paragraph end.
	 */
	public static BorderSpec buildSingleLayout(int offset, float width, Element root) {
		LineBlockLayout layout = createLayout(offset, 0, width, null, root, null, true, -1, null, true, true);
		if(layout == null) {
			return null;
		}
		layout.setWidth(width);
		BorderSpec layouts = new BorderSpec();
		layouts.add(layout);
		layouts.finish();
		return layouts;
	}

	/**
	 * Passing the text as word makes createLayoutFromInfo build a TextBlockLayout carrying it, and
	 * the same word is handed on to measurement.
	 */
	public static BorderSpec buildLayoutWithText(int offset, float width,
			ElementOffsetProvider offsetProvider, Element root,
			LayoutContext context, int docLength, String text) {
		final LineBlockLayout layout = createLayout(offset, 0, width, offsetProvider, root, context, true, docLength, text, true, true);
		layout.setWidth(width);
		BorderSpec layouts = new BorderSpec();
		layouts.add(layout);
		layouts.finish();
		return layouts;
	}

	/**
	 * 지정된 offset부터 각 구간의 line layout 정보를 계산한다.
	 * cellWidths는 각 구간의 시작 위치, cellScales는 각 구간의 width이다.
	 */
	public static BorderSpec buildLayoutFromWidths(int offset, float[] cellWidths, float[] cellScales,
			ElementOffsetProvider offsetProvider, Element root, LayoutContext context, int docLength, int totalWidth) {
		// Each entry pairs a cell start position in cellWidths with that cell's width in
		// cellScales, so both arrays must be non-empty and of equal length.
		if(Debug.ENABLED) {
			Debug.check(cellWidths.length != 0 && cellWidths.length == cellScales.length);
		}
		
		LineBlockLayout layout = null;
		BorderSpec layouts;
		// The layout is a split list when the last cell's start plus its width, truncated to int,
		// falls short of totalWidth. For example, starts {0,100}, widths {100,80} and totalWidth
		// 200 give 180 < 200.
		boolean split = ((int)(cellWidths[cellWidths.length-1]+cellScales[cellScales.length-1])) < totalWidth;
		if(split)
			layouts = new BorderSpecList();
		else
			layouts = new BorderSpec();
		
		int bodyOffset = offset;
		// currentX on the shared context is moved to each cell's start and is left at the last
		// measured cell's position after the loop.
		int startX = context.currentX;
		
		for(int ii=0;ii<cellWidths.length;ii++) {
			float before = cellWidths[ii];
			context.currentX = startX + (int)before;
			// Cells are measured without break checking, and only a cell starting at 0 counts as
			// head of line. Leading margin is applied only to the last cell of a non-split layout.
			layout = createLayout(bodyOffset, cellWidths[ii], cellScales[ii],
					offsetProvider, root, context, false, docLength, 
					null, before == 0, !(layouts instanceof BorderSpecList) && ii == cellWidths.length -1);
			layout.setWidth(cellScales[ii]);
			layouts.add(layout);
			// The next cell continues from where this cell's line ended.
			bodyOffset = layout.getTrailingPosition();
			// These are the same break types that computeFormatInfo records in breakType, so a
			// cell ending in one of them ends the row.
			if(layout.lineIndex == 6 || layout.lineIndex == 5||
					layout.lineIndex == 3 || layout.lineIndex == 12 || layout.lineIndex == 4) {
				// break로 끝난 line 이후는 계산하지 않는다.
				break;
			}
			// Measuring stops once the document limit is reached.
			if(docLength > -1 && bodyOffset >= docLength) {
				break;	// done!!
			}
		}

		// When the loop stopped before filling every cell, a plain BorderSpec is copied into a
		// BorderSpecList, so callers can tell the row was cut short by its type.
		if(!(layouts instanceof BorderSpecList) && layouts.size() < cellWidths.length) {
			BorderSpecList newLayouts = new BorderSpecList();
			for(int ii=0; ii < layouts.size(); ii++) {
				newLayouts.add(layouts.get(ii));
			}
			layouts = newLayouts;
		}
		layouts.finish();
		return layouts;
	}
	
	/**
	 * Reads up to the paragraph end (docLength -1) with no layout context and break checking on.
	 */
	public static FormatInfo getFormatInfo(int offset, float width, Element root, ElementOffsetProvider offsetProvider) {
		return computeFormatInfo(offset, width, root, null, true, -1, offsetProvider, null, true, true);
	}
	
	/**
	 * Same as getFormatInfo, except text reading stops at docLength when that comes before the
	 * paragraph end.
	 */
	public static FormatInfo getFormatInfoAt(int offset, float width, Element root, int docLength, ElementOffsetProvider offsetProvider) {
		return computeFormatInfo(offset, width, root, null, true, docLength, offsetProvider, null, true, true);
	}
	
	/**
	 * An empty range (start equals end) yields a BlockLayout holding only metrics; any other range
	 * yields a line layout. The before position is truncated to int.
	 */
	private static LineBlockLayout createLayout(int offset, float before, float scale,
			ElementOffsetProvider offsetProvider, Element root, LayoutContext context, boolean border,
			int docLength, String word, boolean headOfLine, boolean effectSpace) {
		FormatInfo lineFormat = computeFormatInfo(offset, scale, root, context, border, docLength, offsetProvider, word, headOfLine, effectSpace);
		if(lineFormat.getStart() == lineFormat.getEnd()) {
			return createBlockLayout(lineFormat, (int)before);
		} else {
			return createLayoutFromInfo(lineFormat, (int)before, offsetProvider, word);
		}
	}
	
	/**
	 * A given word selects TextBlockLayout, and an ExtendedFormatInfo with a shape selects
	 * ShapeLayout; everything else becomes a LineBlockLayout. The breakType is copied into
	 * lineIndex, which buildLayoutFromWidths reads to stop at breaks.
	 */
	private static LineBlockLayout createLayoutFromInfo(FormatInfo lineFormat,
			int before, ElementOffsetProvider offsetProvider, String word) {
		LineBlockLayout layout = null;
		if(word != null) {
			layout = new TextBlockLayout(lineFormat.getElement(), lineFormat.getStart(),
					lineFormat.getEnd(), word);
		} else {
			if (lineFormat instanceof ExtendedFormatInfo && ((ExtendedFormatInfo)lineFormat).hasShape()) {
				layout = new ShapeLayout(lineFormat.getElement(), lineFormat.getStart(), lineFormat.getEnd());
				((ShapeLayout) layout).setShape(((ExtendedFormatInfo)lineFormat).getShape());
			}
			else { 
				layout = new LineBlockLayout(lineFormat.getElement(), lineFormat.getStart(), lineFormat.getEnd());
			}
		}
		layout.initialize(before, 0, lineFormat.width,
				lineFormat.charWidths, 
				lineFormat.leftInset, lineFormat.rightInset, 
				lineFormat.spaceBefore, lineFormat.spaceAfter, 
				lineFormat.ascent, lineFormat.descent, lineFormat.objectHeight,
				lineFormat.lineBefore, lineFormat.lineAfter);
		layout.setWrapRegion(lineFormat.getWrapRegion());
		layout.setPadding(lineFormat.getPadding());
		layout.lineIndex = lineFormat.breakType; 
		return layout;
	}
	
	/**
	 * Only the start offset anchors the block, and wrap region, padding and lineIndex are not set
	 * here.
	 */
	private static BlockLayout createBlockLayout(FormatInfo lineFormat, int before) {
		BlockLayout block = new BlockLayout(lineFormat.getElement(), lineFormat.getStart());
		block.initialize(before, 0, lineFormat.width,
				lineFormat.charWidths, 
				lineFormat.leftInset, lineFormat.rightInset, 
				lineFormat.spaceBefore, lineFormat.spaceAfter, 
				lineFormat.ascent, lineFormat.descent, lineFormat.objectHeight,
				lineFormat.lineBefore, lineFormat.lineAfter);
		return block;
	}
	
	/**
	 * Replaces the usable line width when a measured run reports break type 100.
	 */
	private static int maxLayoutWidth = 31680;
	
	/**
	 * 주어진 scale을 사용하여 offset에서 시작하는 Element가 도달할 수 있는 break point를 계산한다.
	 * @param offset - 시작 offset
	 * @param wordScale - line의 width
	 * @return the format information
	 */
	private static FormatInfo computeFormatInfo(final int offset, final float wordScale, final Element root, LayoutContext context, final boolean checkBreak, int docLength, ElementOffsetProvider offsetProvider, String word, boolean headOfLine, boolean effectSpace) {
		// The paragraph containing offset provides indent and spacing attributes, and its
		// enclosing row provides alignment and grid settings. All positions named breakPos or
		// endPos are buffer positions, converted to document character indices with UnitConverter
		// relative to offset.
		final Element para = ViewUtil.findElement(root, offset, ViewUtil.KIND_PARAGRAPH);
		FormatInfo formatInfo = new FormatInfo(para);
		int breakType = 0;
		
		// current para and row attributes
		AttributeSet2 paraAttr = para.getAttributes();
		// Leading status decides whether first-line indent, label height, hanging indent and left
		// border apply.
		final boolean leadingElement = isLeadingElement(para, offset);
		Element row = ViewUtil.findElement(para, ViewUtil.KIND_ROW);
		AttributeSet2 rowAttr = row.getAttributes();
		boolean hasAlignFlag = hasAlignmentFlag(rowAttr);
		float w = 0.0f;
		float[] totalCharScale = new float[0];

		int totalObjectHeight  = 0;
		int maxAscent = 0;
		int maxDescent = 0;
		int totalHeight = 0;
		int spaceBefore = 0;
		int spaceAfter = 0;
		int lineHeight = 0;
		int rightInset = 0;
		int lineAfter = 0;

		// indent의 크기를 구한다.
		final int startIndent = computeIndent(paraAttr, leadingElement, para, headOfLine);
		// leading margin을 구한다.
		final int leadingMargin = effectSpace?ModelUtil.getLeadingMargin(paraAttr):0;
		
		// The usable width is the requested width minus the indent and leading margin; for example
		// 500 - 36 - 20 leaves 444. The indent call above receives headOfLine as its effectSpace
		// argument.
		final boolean isIndent = (startIndent+leadingMargin) > 0;
		
		// indent를 고려한 main layout width를 구한다.
		float layoutScale = wordScale - startIndent - leadingMargin;
		
		final boolean  initialIndent = leadingElement;
		// On a leading line with a character style, the label's indent value seeds both object
		// height and ascent, so the line is at least that tall.
		if (initialIndent) {
			CharStyle labelStyle = ModelUtil.getCharStyle(paraAttr, ((XMLDocument)para.getDocument()).getStyleSheet());
			if (labelStyle != null) {
				totalObjectHeight = labelStyle.getIndent();
				maxAscent = labelStyle.getIndent();
			}
		}
		
		int lineStart = offset;
		// Text is read up to the paragraph end, or up to docLength when that is earlier; for
		// example, paragraph end 120 and docLength 100 read up to 100.
		int lineLimit = (docLength == -1 || docLength >= para.getEnd()) ? para.getEnd() : docLength;
		TextBuffer buffer = TextBufferFactory.create();
		DocumentLimits doc = para.getDocument();
		// A DocumentException is ignored, leaving the buffer as created.
		try {
			doc.readText(lineStart, lineLimit-lineStart, buffer);
		} catch (DocumentException ex) {
		}
		
		LineBreaker lineBreaker = LinePool.obtainBreaker();
		lineBreaker.breakText(buffer, para, buffer.offset, offset);
		
		int lineEnd = offset;
		int breakPos = lineBreaker.getLineCount();
		int hangingIndent = 0;
		int leftBorder = 0;
		// Hanging indent and left border apply only to the leading line of a paragraph.
		if (initialIndent) {
			hangingIndent = hangingIndent(para, paraAttr);
			leftBorder = getLeftBorderWidth(para);
		}
		LineRun lineRun = LinePool.obtainRun();
		
		int endPos = lineBreaker.getNextBreak();
		// Candidates at or before the current range start are skipped by the inner loop, and the
		// outer loop ends when the breaker has no more candidates.
		while (endPos != -1) {
			if (breakPos >= endPos) {
				do {
					if (breakPos < endPos) {
						break;
					}
					endPos = lineBreaker.getNextBreak();
				} while (endPos != -1);
				if (endPos == -1) {
					break;
				}
			}
			// width 초과로 이미 잘린 range인지
			boolean lineBroken = false;
			// The range from breakPos to endPos is measured against the width already used (w) and
			// the current ascent and descent.
			lineRun = LineMeasurer.measureRange(context, para, buffer, breakPos, endPos, offset, lineRun, leadingElement, headOfLine, w, layoutScale, startIndent, offsetProvider, word, maxAscent, maxDescent);
			// From here on, width checks use maxLayoutWidth instead of the indented width.
			if (lineRun.breakType == 100) {
				layoutScale = maxLayoutWidth;
			}
			// field
			if (lineRun.breakType == 13) {
				// For break type 13, a run with width is cut at its measured end. Otherwise the
				// field at the range start is looked up; an EQ field is measured as a whole, and a
				// FieldConstants exception falls back to default measurement. When a field is
				// found, endPos moves to the field end and the breaker is told, whatever the
				// outcome.
				if (lineRun.width > 0.0f) {
					endPos = UnitConverter.toPosition(buffer.offset, offset, lineRun.endIndex);
					lineBreaker.getLineEnd(endPos);
				}
				else {
					int docIndex = UnitConverter.toCharIndex(buffer.offset, offset, breakPos);
					XMLDocument xmlDoc = (XMLDocument) doc;
					FieldRange fieldRange = FieldRef.findField(docIndex, xmlDoc);
					if (fieldRange != null) {
						try {
							Field f = FieldRef.parseField(new FieldContext(fieldRange, xmlDoc), xmlDoc, null);
							if (f instanceof EqField) {
								lineRun = FieldMeasurer.measureFields((EqField) f, lineRun, xmlDoc);
								lineRun.startIndex = fieldRange.start;
								lineRun.endIndex = fieldRange.end;
							}
							else {
								System.err.println("WordInfo.result는 EQ field인데 field parsing 결과가 EQ field가 아니라니!! 이럴순 없다!!");
								Thread.dumpStack();
							}
						} catch (DocumentException e) {
							e.printStackTrace();
						} catch (FieldConstants e) {
							lineRun = FieldMeasurer.measureDefault(lineRun, xmlDoc);
						}
						finally {
							endPos = UnitConverter.toPosition(buffer.offset, offset, fieldRange.end);
							lineBreaker.getLineEnd(endPos);
						}
					}
				}
			}
			else if (lineRun.breakType == 14) {
				System.err.println("처리하라!! break in field!!");
			}
			// With break checking, the range is shortened to the last character that fits,
			// remeasured, and marked as broken so the fit test below does not reject it.
			if (layoutScale > 0 && lineRun.width > layoutScale) {
				if (checkBreak) {
					int nextIndex = findBreakOffset(para, buffer, breakPos, endPos, offset, layoutScale);
					int myEndPos = endPos;
					endPos = UnitConverter.toPosition(buffer.offset, offset, nextIndex);
					if (myEndPos != endPos) {
						lineRun.resetLayoutBoxes();
						lineRun = LineMeasurer.measureRange(context, para, buffer, breakPos, endPos, offset, lineRun, leadingElement, headOfLine, w, layoutScale, startIndent, offsetProvider, word, maxAscent, maxDescent);
						lineBreaker.getLineEnd(endPos);
					}
					lineBroken = true;
				}
				else if (w > 0 && !formatInfo.isNoWrap()){
					// Without break checking, when text is already on the line, the overflowing
					// run only sets the final metrics. The loop ends without adding its width or
					// characters.
					totalObjectHeight = lineRun.objectHeight;
					maxAscent = lineRun.ascent;
					maxDescent = lineRun.descent;
					int height = Math.max(totalObjectHeight, maxAscent) + maxDescent;
					spaceBefore = computeOffset(paraAttr, lineHeight, hasAlignFlag, maxAscent, maxDescent);
					spaceAfter = subtractSpacing(lineHeight, spaceBefore, height);
					break;
				}
			}
			computeLineWidth(paraAttr, rowAttr, totalObjectHeight, maxAscent, maxDescent);
			float nw = lineRun.width;
			float[] nScale = lineRun.charWidths;
			// A run that does not fit is left for the next line. The test allows one unit of slack
			// and never stops on space runs. For example, w=400, nw=50 and layoutScale 444 give
			// 450 > 445, so the line ends.
			if((w > 0 || (layoutScale > 0 && !lineBroken)) && !lineRun.isSpace && (w+nw > layoutScale+1)) {
				break;
			} else {
				// column break
				// 10 and 11 are also the kinds of note references (TYPE_FIELD_BEGIN, TYPE_SEQ_NUMBER):
				// only a break element found makes them a column or page break
				if(lineRun.breakType == 10 && ViewUtil.findElement(para, UnitConverter.toCharIndex(buffer.offset, offset, endPos), ViewUtil.KIND_COLUMN_BREAK) != null) {
					Element column = ViewUtil.findElement(para, UnitConverter.toCharIndex(buffer.offset, offset, endPos), ViewUtil.KIND_COLUMN_BREAK);
					if (Debug.ENABLED) {
						Debug.check(column != null);
					}
					formatInfo.setElement(column);
					endPos = UnitConverter.toPosition(buffer.offset, offset, column.getEnd());
					lineBreaker.getLineEnd(endPos);
				// page break
				} else if(lineRun.breakType == 11 && ViewUtil.findElement(para, UnitConverter.toCharIndex(buffer.offset, offset, endPos), ViewUtil.KIND_PAGE_BREAK) != null) {
					// A page break extends the range to the break element's end, but the paragraph
					// stays the format info's element.
					Element page = ViewUtil.findElement(para, UnitConverter.toCharIndex(buffer.offset, offset, endPos), ViewUtil.KIND_PAGE_BREAK);
					if(Debug.ENABLED) {
						Debug.check(page != null);
					}
					endPos = UnitConverter.toPosition(buffer.offset, offset, page.getEnd());
					lineBreaker.getLineEnd(endPos);
				} else {
					// Otherwise the range end is pulled back to where the measured run actually
					// ended, and the breaker is resynchronised.
					int breakPosition = UnitConverter.toPosition(buffer.offset, offset, lineRun.endIndex);
					if (endPos != breakPosition) {
						endPos = breakPosition;
						lineBreaker.getLineEnd(endPos);
					}
				}
				w += nw;
				totalObjectHeight = Math.max(totalObjectHeight, lineRun.objectHeight);
				maxAscent = Math.max(maxAscent, lineRun.ascent);
				maxDescent = Math.max(maxDescent, lineRun.descent);

				// charIndices
				lineEnd = UnitConverter.toCharIndex(buffer.offset, offset, endPos);
				if ((lineEnd-offset) != (totalCharScale.length+nScale.length) && Debug.VERBOSE) {
					System.out.println("Missing widths!!!");
				}
				// The per-character width array grows to lineEnd - offset entries, keeping earlier
				// widths and appending at most the run's length. For example, 5 earlier widths
				// plus a 3-character run fill an array of 8. On an index error the earlier array
				// is kept.
				try {
					float[] array1 = new float[lineEnd - offset];
					System.arraycopy(totalCharScale, 0, array1, 0, totalCharScale.length);
					int len2 = Math.min(nScale.length, lineRun.endIndex - lineRun.startIndex);
					System.arraycopy(nScale, 0, array1, totalCharScale.length, len2);
					totalCharScale = array1;
				}
				catch (ArrayIndexOutOfBoundsException oob) {
					oob.printStackTrace();
				}
				if (Debug.VERBOSE && (lineEnd - offset) != totalCharScale.length) {
					System.out.println("offset : " + offset);
					System.out.println("lastOffset : " + lineEnd);
					System.out.println("size : " + (lineEnd -offset));
					System.out.println("array size : " + totalCharScale.length);
					System.out.println("ERROR");
					System.err.println("ERROR");
				}
				// Content height is the larger of object height and ascent, plus descent; for
				// example 0, 12 and 4 give 16.
				totalHeight = Math.max(Math.max(totalObjectHeight, maxAscent) + maxDescent, totalHeight);
				// For example, line height 20 in mode 0 without an alignment flag and a 16
				// ascent+descent gives spaceBefore 0 and spaceAfter 20 - 16 - 0 = 4.
				lineHeight = computeLineWidth(paraAttr, rowAttr, totalObjectHeight, maxAscent, maxDescent);
				spaceBefore = computeOffset(paraAttr, lineHeight, hasAlignFlag, maxAscent, maxDescent);
				spaceAfter = subtractSpacing(lineHeight, spaceBefore, totalHeight);

				// Layout boxes and the deferred flag from the run are carried into the result.
				if(lineRun.hasLayoutBoxes()) {
					formatInfo.setLayoutBoxes(lineRun.getLayoutBoxes());
				}
				if(lineRun.isDeferred()) {
					formatInfo.setDeferred(true);
				}
				
				// shape layout
				if (lineRun.hasPositionedObjects()) {
					// Positioned objects require the extended form, which createLayoutFromInfo
					// later checks for a shape.
					formatInfo = ExtendedFormatInfo.wrap(formatInfo);
					HashMap addinfos = lineRun.getPositionedObjects();
					((ExtendedFormatInfo)formatInfo).setAttributes(addinfos);
				}
				
				// extract line break
				if (lineRun.breakType == 3) breakType = 3;
				else if (lineRun.breakType == 12) breakType = 12;
				else if (lineRun.breakType == 5) breakType = 5;
				else if (lineRun.breakType == 6) breakType = 6;
				else if (lineRun.breakType == 4) breakType = 4;
				// Only types 3, 12, 5, 6 and 4 are recorded, and any of them ends the line after
				// this run's data has been included.
				if (breakType != 0) {
					// break가 있으면 이 line에서 끝낸다.
					break;
				}
			}
			// The next candidate range begins where this one ended.
			breakPos = endPos;
			endPos = lineBreaker.getNextBreak();
		}
		// The pooled run and breaker are returned here.
		LinePool.release(lineRun);
		LinePool.release(lineBreaker);
		// A line with no height takes ascent and descent from the paragraph's font for the space
		// character's charset. For example, ascent 12 and descent 4 give a line height of 16
		// before spacing is applied.
		if (Math.max(totalObjectHeight, maxAscent)+maxDescent == 0) {
			totalObjectHeight = 0;
			FontMetrics fx = FontFactory.getMetrics(LineMeasurer.getFontForScript(para, CharsetUtils.getCharset(" ".charAt(0))));
			maxAscent = FontMetricsUtil.getAscent(fx);
			maxDescent = FontMetricsUtil.getDescent(fx);
			lineHeight = maxAscent + maxDescent;
			int aHeight = computeLineWidth(paraAttr, rowAttr, totalObjectHeight, maxAscent, maxDescent);
			spaceBefore = computeOffset(paraAttr, aHeight, hasAlignFlag, maxAscent, maxDescent);
			spaceAfter = subtractSpacing(aHeight, spaceBefore, lineHeight);
		}
		
		// A right inset and right border apply only when this line reaches the paragraph end.
		rightInset = (para.getEnd() == lineEnd) ? getStartIndent(paraAttr) : 0;
		lineAfter = (para.getEnd() == lineEnd) ? getRightBorderWidth(para) : 0;
		
		// The requested width and the measured width w are stored separately.
		formatInfo.setRange(offset, lineEnd);
		formatInfo.setMetrics(wordScale, w,
				totalCharScale, totalObjectHeight, maxAscent, maxDescent, spaceBefore, spaceAfter,
				hangingIndent, rightInset, leftBorder, lineAfter);
		formatInfo.breakType = breakType;
		return formatInfo;
	}

	/**
	 * offset이 root의 시작 위치(또는 시작 run 바로 뒤)인지?
	 */
	public static boolean isLeadingElement(Element root, int offset) {
		if(root.getStart() == offset)
			return true;
		Element runElement = ViewUtil.findElement(root, root.getStart(), ViewUtil.KIND_RUN);
		int kind = ModelUtil.getElementKind(runElement.getAttributes());
		if ((kind == 4 || kind == 5 || kind == 13)
			&& runElement.getEnd() == offset) 
			return true;
		return false;
	}

	/**
	 * paragraph의 indent 크기를 계산한다. 첫 element가 아닌 경우는 spacing을
	 * 더하지 않는다.
	 */
	static int computeIndent(AttributeSet2 paraAttr, boolean isFirst, Element para, boolean effectSpace) {
		StyleSheet2 styleSheet = ((XMLDocument)para.getDocument()).getStyleSheet();
		int spacing = ModelUtil.getSpacingSize(paraAttr, styleSheet);
		int indent = effectSpace?ModelUtil.getSpacingStart(paraAttr, styleSheet):0;
		if (isFirst && (effectSpace || spacing > 0)) 
			indent += spacing;
		if (isFirst) {
			CharStyle cs = ModelUtil.getCharStyle(paraAttr, styleSheet);
			if (cs != null) {
				RulerUnit ru = ModelUtil.getRulerUnit(paraAttr, styleSheet);
				indent = cs.computeWidth((XMLDocument)para.getDocument(), para, ru, AntialiasSupport.getRenderingHints());
			}
		}
		return indent;
	}

	/**
	 * Alignment 1 or 2 selects grid-based spacing in computeSpacing and centring in computeOffset.
	 */
	private static boolean hasAlignmentFlag(AttributeSet2 attr) {
		int alignment = ModelUtil.getAlignment(attr);
		return (alignment == 2 || 
				alignment == 1);
	}

	/**
	 * The paragraph's space-before, minus the previous paragraph's value from getStartIndent, is
	 * clamped at zero. For example, 12 - 18 gives 0, and 12 - 6 gives 6.
	 */
	private static int hangingIndent(Element para, AttributeSet2 paraAttr) {
		int theIndent = ModelUtil.getSpaceBefore(paraAttr);
		Element prev = findPreviousElement(para);
		int outdent = prev != null ? getStartIndent(prev.getAttributes()) : 0;
		theIndent -= outdent;
		return Math.max(theIndent, 0);
	}

	/**
	 * Returns the space-after value, used as the outdent in hangingIndent and as the right inset
	 * on a paragraph's final line.
	 */
	private static int getStartIndent(AttributeSet2 attr) {
		return ModelUtil.getSpaceAfter(attr);
	}

	/**
	 * Mode 1 uses the fixed value, and mode 0 uses natural spacing with the paragraph's ratio.
	 * Mode 2 takes the larger of fixed and natural spacing at ratio 1; for example, fixed 18 and
	 * natural 16 give 18. Any other mode yields 0.
	 */
	private static int computeLineWidth(AttributeSet2 paraAttr, 
			AttributeSet2 rowAttr, 
			int objectHeight, int ascent, int descent) {
		int lineWidth = 0;
		int alignment = ModelUtil.getAlignmentMode(paraAttr);
		if (alignment == 1) 
			lineWidth = ModelUtil.getFixedWidth(paraAttr);
		else if (alignment == 0)
			lineWidth = computeSpacing(rowAttr, hasAlignmentFlag(rowAttr),
					ModelUtil.hasSpacing(paraAttr),
					objectHeight, ascent, descent, ModelUtil.getSpacingRatio(paraAttr));
		else if (alignment == 2) {
			int width = computeSpacing(rowAttr, hasAlignmentFlag(rowAttr),
					ModelUtil.hasSpacing(paraAttr),
					objectHeight, ascent, descent, 1.0f);
			lineWidth = Math.max(ModelUtil.getFixedWidth(paraAttr), width);
		} else 
			if(Debug.ENABLED) {
				Debug.check(false);
			}
		return lineWidth;
	}

	/**
	 * Mode 2 puts all extra height above the text. Mode 1 scales the ascent; for example, height
	 * 24 with ascent 12 and descent 4 gives 24*12/16 - 12 = 6. Otherwise extra height is split
	 * evenly when flagged, or else is 0, or negative when the content is taller.
	 */
	private static int computeOffset(AttributeSet2 paraAttr, int height, boolean hasAlignFlag,
			int ascent, int descent) {
		int offset = 0;
		int alignment = ModelUtil.getAlignmentMode(paraAttr);
		int lineHeight = ascent+descent;
		if (alignment == 2) {
			offset = height - lineHeight;
		} else if (alignment == 1) {
			offset = (int)((float)height*ascent/lineHeight - ascent);
		} else {
			if (hasAlignFlag) 
				offset = (height - lineHeight)/2;
			else offset  = (height-lineHeight) >= 0 ? 0 : (height-lineHeight);
		}
		return offset;
	}

	/**
	 * computeLineWidth passes the alignment flag as hasSpacing and the paragraph spacing flag as
	 * para. With both set, content height is rounded up to whole grid units, with at least
	 * gridUnit*ratio. For example, grid 18 and content 20 give 36. Otherwise the result is object
	 * height beyond ascent plus (ascent+descent)*ratio; for example, 0, 12, 4 and 1.5 give 24.
	 */
	private static int computeSpacing(AttributeSet2 rowAttr, boolean hasSpacing, boolean para,
			int totalObjectHeight, int maxAscent, int maxDescent, float spacingRatio) {
		int width = 0;
		if (para && hasSpacing) {
			int gridUnit = ModelUtil.getGridUnit(rowAttr);
			int rHeight = Math.max(totalObjectHeight, maxAscent) + maxDescent;
			int count = (int)(gridUnit*Math.ceil((double)rHeight/(double)gridUnit));
			width = Math.max(count, (int)(gridUnit*spacingRatio));
		} else
			width = Math.max(totalObjectHeight - maxAscent, 0) + (int)((maxAscent+maxDescent)*spacingRatio);
		return width;
	}

	/**
	 * Returns h minus s2 minus s1.
	 */
	private static int subtractSpacing(int h, int s1, int s2) {
		return h - s2 - s1;
	}

	/**
	 * A range starting in an EQ field is never split, so maxIndex is returned. Otherwise character
	 * widths are summed, and font metrics are reloaded whenever a new run begins. The first
	 * character that would exceed wordScale is returned, but never the first one. For example,
	 * widths of 10 and a scale of 25 return docEnd+2.
	 */
	private static int findBreakOffset(final Element para, TextBuffer buffer, int breakPos, int endPos, int offset, final float wordScale) {
		Element lastElement = null;
		int lastRunEnd = -1;
		FontMetrics fontMetrics = null;
		int docEnd = UnitConverter.toCharIndex(buffer.offset, offset, breakPos);
		int maxIndex = UnitConverter.toCharIndex(buffer.offset, offset, endPos);
		final Element runElement = para.getChild(para.getChildOffset(docEnd));
		boolean isCall = LineMeasurer.isEqField(runElement);
		if (isCall) {
			return maxIndex;
		}
		float nWordScale = 0.0f;
		float nWidthScale = 0.0f;
		
		for(int ii=docEnd;ii<maxIndex;ii++) {
			//element check
			if(lastRunEnd <= ii) {
				lastElement = para.getChild(para.getChildOffset(ii));
				lastRunEnd = lastElement.getEnd();
				byte charset = CharsetUtils.getCharset(buffer.array[UnitConverter.toPosition(buffer.offset, offset, ii)]);
				AttributeSet2 attr = lastElement.getAttributes();
				fontMetrics = FontFactory.getMetrics(((XMLDocument)lastElement.getDocument()).getStyleSheet().getFont(attr, charset));
			}
			nWordScale = FontMetricsUtil.getCharWidth(fontMetrics, buffer.array, 
					UnitConverter.toPosition(buffer.offset, offset, ii), 
					UnitConverter.toPosition(buffer.offset, offset, ii+1), lastElement.getAttributes());
			if(ii != docEnd && (nWidthScale + nWordScale) > wordScale) {
				return ii;
			}
			nWidthScale += nWordScale;			
		}
		return maxIndex;
	}
	
	/**
	 * Returns the previous sibling. For the first paragraph of a row, it returns the last child of
	 * the preceding row when that child is a paragraph. Non-paragraphs and the first row give
	 * null.
	 */
	private static Element findPreviousElement(Element div) {
		if(div == null) return null;
		if(!ViewUtil.isKind(div, ViewUtil.KIND_PARAGRAPH))
			return null;
		final Element parent = div.getParent();
		int idx = parent.getChildOffset(div.getStart());
		if(idx != 0) return parent.getChild(idx - 1);
		
		if(ViewUtil.isKind(parent, ViewUtil.KIND_ROW)) {
			Element table = parent.getParent();
			idx = table.getChildOffset(parent.getStart());
			if(idx == 0)
				return null;
			Element row = table.getChild(idx-1);
			idx = ViewUtil.countChildren(row) - 1;
			if(Debug.ENABLED) {
				Debug.check(idx > -1);
			}
			final Element parent2 = row.getChild(idx);
			if(ViewUtil.isKind(parent2, ViewUtil.KIND_PARAGRAPH))
				return parent2;
			return null;
		}
		return null;
	}

	/**
	 * Uses border section 0. Consecutive paragraphs with equal border sets and the same frame
	 * style share one border, so the later one gets 0.
	 */
	private static int getLeftBorderWidth(Element para) {
		BorderSet bs = ModelUtil.getBorderSet(para.getAttributes());
		if(bs == null) {
			return 0;
		}
		Element prev = getPreviousSibling(para);
		if(prev == null) {
			return getBorderWidth(bs, 0);
		}
		BorderSet bs1 = ModelUtil.getBorderSet(prev.getAttributes());
		if(bs.equals(bs1) && isSameFrameStyle(prev, para)) {
			return 0;
		} else {
			return getBorderWidth(bs, 0);
		}
	}
	
	/**
	 * Mirrors getLeftBorderWidth using section 2 and the next sibling, so only the last paragraph
	 * of a shared border group gets the right border width.
	 */
	private static int getRightBorderWidth(Element para) {
		BorderSet bs = ModelUtil.getBorderSet(para.getAttributes());
		if(bs == null) {
			return 0;
		}
		Element next = getNextSibling(para);
		if(next == null) {
			return getBorderWidth(bs, 2);			
		}
		BorderSet bs1 = ModelUtil.getBorderSet(next.getAttributes());
		if(bs.equals(bs1) && isSameFrameStyle(para, next)) {
			return 0;
		} else {
			return getBorderWidth(bs, 2);			
		}
	}
	
	/**
	 * A missing border set or section counts as zero width.
	 */
	public static int getBorderWidth(BorderSet bs, int pos) {
		if(bs == null || bs.sections[pos] == null) {
			return 0;
		}
		return getSpacingWidth(bs.sections[pos]);
	}
	
	public static int getSpacingWidth(BorderStyle bis) {
		return SpacingCalculator.getBorderSpacing(bis);
	}
	
	/**
	 * A paragraph whose first run is of kind 4, 5 or 13 has no previous sibling here, so its
	 * border is never merged with the one before.
	 */
	private static Element getPreviousSibling(Element para) {
		if(Debug.ENABLED) {
			Debug.check(ViewUtil.isKind(para, ViewUtil.KIND_PARAGRAPH));
		}
		Element run = ViewUtil.findElement(para, para.getStart(), ViewUtil.KIND_RUN);
		int kind = ModelUtil.getElementKind(run.getAttributes());
		if((kind == 4 || kind == 5 ||
				kind == 13)) {
			return null;
		}
		Element parent = para.getParent();
		int idx = parent.getChildOffset(para.getStart());
		return idx > 0 ? parent.getChild(idx-1) : null;
	}

	/**
	 * Returns null for the last child or when the next paragraph starts with a run of kind 4, 5 or
	 * 13.
	 */
	public static Element getNextSibling(Element para) {
		if(Debug.ENABLED) {
			Debug.check(ViewUtil.isKind(para, ViewUtil.KIND_PARAGRAPH));
		}
		Element parent = para.getParent();
		int idx = parent.getChildOffset(para.getStart());
		if(idx < parent.getChildCount() - 1) {
			Element next = parent.getChild(idx+1);
			Element run = ViewUtil.findElement(next, next.getStart(), ViewUtil.KIND_RUN);
			int kind = ModelUtil.getElementKind(run.getAttributes());
			if((kind == 4 || kind == 5 ||
					kind == 13)) {
				return null;
			}
			return next;
		} else {
			return null;
		}
	}
	
	/**
	 * Leading margins must match, and so must each paragraph's min(start, start+spacing). For
	 * example, start 20 with spacing -10 and start 10 with spacing 5 both give 10.
	 */
	public static boolean isSameFrameStyle(Element frame1, Element frame2) {
		int margin1 = ModelUtil.getLeadingMargin(frame1.getAttributes());
		int margin2 = ModelUtil.getLeadingMargin(frame2.getAttributes());
		if(margin1 != margin2) {
			return false;
		}
		int left1 = ModelUtil.getSpacingStart(frame1.getAttributes(), ((XMLDocument)frame1.getDocument()).getStyleSheet());
		int left2 = ModelUtil.getSpacingStart(frame2.getAttributes(), ((XMLDocument)frame2.getDocument()).getStyleSheet());
		int spacing1 = ModelUtil.getSpacingSize(frame1.getAttributes(), ((XMLDocument)frame1.getDocument()).getStyleSheet());
		int spacing2 = ModelUtil.getSpacingSize(frame2.getAttributes(), ((XMLDocument)frame2.getDocument()).getStyleSheet());
		int indent1 = Math.min(left1, left1+spacing1);
		int indent2 = Math.min(left2, left2+spacing2);
		return indent1 == indent2;
	}
	
}
