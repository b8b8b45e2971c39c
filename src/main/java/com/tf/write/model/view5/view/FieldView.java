/*
 * Draws a field as a fixed glyph run (FieldConstants.FIELD_TEXT) spanning from the start of
 * startElement to the end of endElement, and maps clicks and caret positions onto just those two
 * offsets. Its width, returned by getFontScale, is the sum of the glyph widths plus any trailing
 * spacing the parent line reports, and drawing, caret, underline and border code all reuse that
 * width. Fonts come from the copied parent attributes through createFont, while getFontMetrics2
 * uses startElement's own attributes to shift the baseline for superscript and subscript.
 */
package com.tf.write.model.view5.view;

import com.tf.common.font.FontFactory;
import com.tf.common.i18n.LocaleUtil;
import com.tf.write.model.Element;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.DocumentException;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.field.FieldConstants;
import com.tf.write.model.view5.utils.FontMetricsUtil;
import com.tf.write.util.UnitConverter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.Position;

/**
 * The view that draws the field text between a start and an end element.
 */
public class FieldView extends AbstractTextView {

	private Element startElement;
	private Element endElement;
	private AttributeSet2 attributes;

	public FieldView(TextLineView textLine, Element startElement,
			Element endElement) {

		super(textLine, startElement);

		this.startElement = startElement;
		this.endElement = endElement;
		// The parent's attributes are copied once, so later styling lookups in this view read that
		// snapshot rather than the live set.
		attributes = getElement().getParent().getAttributes()
				.copyAttributes();
		// The glyph widths used for layout and painting are measured with these metrics, so they
		// must be set before getFontScale is ever called.
		fontMetrics = FontFactory.getFontMetrics(createFont(startElement, false));
	}

	@Override
	public int getStartOffset() {
		return startElement.getStart();
	}

	@Override
	public int getEndOffset() {
		return endElement.getEnd();
	}

	@Override
	public int viewToModel(float x, float y, Rectangle rect, Position.Bias[] bias,
			int mode) {
		
		// A hit only resolves to the end offset when the line reports trailing spacing after the
		// field and x lies past half of the field's width; otherwise every hit maps to the start.
		if(parentView.getTrailSpacing(getEndOffset()-1) > 0 && parentView.getOffsetAtIndex(getStartOffset())+ getFontScale()/2f< x)
			return getEndOffset();

		return getStartOffset();
	}

	@Override
	public Shape modelToView(int pos, Rectangle rect, Position.Bias bias, boolean forward)
			throws DocumentException {

		Rectangle bounds = new Rectangle();

		bounds.x = (int) parentView.getOffsetAtIndex(getStartOffset());
		// The caret is a zero-width box at the field's left edge, or at its right edge for the end
		// offset. For example, a start at 40 and a width of 12 puts the end caret at 52.
		if(pos == getEndOffset()){
			bounds.x += getFontScale();
		}
		
		bounds.width = 0;
		bounds.y = rect.y + getBaselineOffset() - getAscent();
		bounds.height = getAscent() + getDescent();
		return bounds;
	}

	@Override
	protected float getLeading() {

		Font defaultFont = TextLineView.getFontForChar(element, element
				.getStart(), super.isScripted());

		int defaultSize = defaultFont.getSize();
		// The leading is a 1/22 share of the default font size, multiplied by the field's drawn
		// width; a size of 11 gives half that width.
		float leading = defaultSize * (1.f / 22);

		return leading * getFontScale();
	}
	
	@Override
	public String getText() {
		return "f";
	}
	
	@Override
	public float getFontScale(){
		float scaledWidth = 0;
		String text = FieldConstants.FIELD_TEXT;
		for (int i = 0; i < text.length(); i++) {
			scaledWidth += FontMetricsUtil.charWidth(fontMetrics, text.charAt(i), attributes);
		}

		// Trailing spacing is added so that hit testing, the caret and underlines cover the gap
		// that follows the field.
		scaledWidth += parentView.getTrailSpacing(getEndOffset() - 1);

		return scaledWidth;
	}
	
	@Override
	protected boolean isScripted() {
		return false;
	}

	@Override
	public void paintContent(DrawContext dc, Rectangle rect) {

		float x = rect.x + parentView.getOffsetAtIndex(getStartOffset());

		dc.setColor(ModelUtil.getColor(attributes));

		Font normFont = createFont(element, false);
		dc.setFont(normFont);

		int y = rect.y + getBaselineOffset();

		// 0: baseline, 1: superscript, 2: subscript
		int scriptStyle = ModelUtil.getVerticalAlignment(startElement.getAttributes());

		if (scriptStyle != 0) {
			FontMetrics fm = getFontMetrics2();
			if (scriptStyle == 1) {
				y -= FontMetricsUtil.getSuperscriptOffset(fm);

			} else if (ModelUtil.getVerticalAlignment(startElement.getAttributes()) == 
					2) {

				y += FontMetricsUtil.getSubscriptOffset(fm);
			}
		}

		String text = FieldConstants.FIELD_TEXT;

		float charX = x;
		// Each glyph advances by widths from the constructor's metrics rather than from normFont,
		// which keeps painting aligned with getFontScale.
		for (int i = 0; i < text.length(); i++) {

			dc.drawChar(text.charAt(i), charX, y);
			charX += FontMetricsUtil.charWidth(fontMetrics, text.charAt(i), attributes);
		}

		if (ModelUtil.isSingleUnderline(attributes)) {

			// The underline spans the full getFontScale width, trailing spacing included.
			paintUnderline(dc, rect, (int) x, (int) (x + getFontScale()));

		} else if (ModelUtil.isDoubleUnderline(attributes)) {

			paintDoubleUnderline(dc, rect, (int) x, (int) (x + getFontScale()));
		}
	}

	private FontMetrics getFontMetrics2() {

		AttributeSet2 attrs = startElement.getAttributes();

		int scriptStyle = ModelUtil.getVerticalAlignment(attrs);
		String fontFamily = ModelUtil.getFontFamily(attrs);
		float size = (UnitConverter.toFontSize(ModelUtil.getFontSize(attrs) * 10));

		// Sub- and superscript text uses a scaled size.
		if (scriptStyle != 0) {
			// For example, a script-styled size of 10 is measured at 7.
			size *= .7f;
		}

		int style = 0;

		if (ModelUtil.isBold(attrs)) {
			style |= java.awt.Font.BOLD;
		}

		if (ModelUtil.isItalic(attrs)) {
			style |= java.awt.Font.ITALIC;
		}

		return FontFactory.getFontMetrics(FontFactory.getFont(fontFamily, style, size));
	}

	@Override
	protected void paintUnderline(DrawContext dc, Rectangle rect, int start,
			int end) {

		int thickness = getLineThickness();
		// The underline sits one descent above the baseline and moves with the same script offset
		// as the glyphs.
		int y = rect.y + getBaselineOffset() - getDescent();

		int superscript = ModelUtil.getVerticalAlignment(startElement.getAttributes());

		if (superscript == 1) {
			y -= FontMetricsUtil.getSuperscriptOffset(getFontMetrics2());
		} else if (superscript == 2) {
			y += FontMetricsUtil.getSubscriptOffset(getFontMetrics2());
		}

		dc.setColor(ModelUtil.getColor(attributes));
		dc.fillRect(start, y, end - start, thickness);
	}

	@Override
	protected void paintDoubleUnderline(DrawContext dc, Rectangle rect,
			int start, int end) {
		int thickness = getLineThickness();
		int y = rect.y + getBaselineOffset() - getDescent() - thickness;

		int superscript = ModelUtil
				.getVerticalAlignment(startElement.getAttributes());

		if (superscript == 1) {
			y -= FontMetricsUtil.getSuperscriptOffset(getFontMetrics2());
		} else if (superscript == 2) {
			y += FontMetricsUtil.getSubscriptOffset(getFontMetrics2());
		}

		dc.setColor(ModelUtil.getColor(attributes));
		dc.fillRect(start, y, end - start, thickness);
		// The second bar starts two thicknesses below the first, leaving a one-thickness gap
		// between them.
		dc.fillRect(start, y + 2 * thickness, end - start, thickness);
	}

	@Override
	public void paintSelection(DrawContext dc, Rectangle rect) {
		AttributeSet2 attrs = startElement.getAttributes();

		// Only fields whose start element carries a border draw anything here.
		if (!ModelUtil.hasBorder(attrs)) {
			return;
		}
		int style = ModelUtil.getBorderStyle(attrs);
		Color c = ModelUtil.getBorderColor(attrs);

		int y = rect.y + (int) parentView.getStartOffsetOf(this);
		float x = rect.x + parentView.getOffsetAtIndex(getStartOffset());

		float height = parentView.getEndOffsetOf(this);
		int width = (int) getFontScale();

		dc.setColor(c);
		dc.drawBorder(style, (int) x, y, width, height);
	}

	protected Font createFont(Element element, boolean forceVertical) {
		// To decide the font family.
		float ascent = 10;

		String fontFamily = null;
		String candidate;

		// The font slot is chosen by the default locale: East Asian, then complex script,
		// otherwise ASCII.
		if (LocaleUtil.isEastAsian(LocaleUtil.getDefaultLocale())) {
			candidate = ModelUtil.getEastAsiaFont(attributes);
		} else if (LocaleUtil.isComplexScript(LocaleUtil.getDefaultLocale())) {
			candidate = ModelUtil.getComplexScriptFont(attributes);
		} else {
			candidate = ModelUtil.getAsciiFont(attributes);
		}

		if (candidate != null) {
			java.awt.Font f = FontFactory.getFont(candidate, 0, ascent);
			// A candidate is kept only if it can draw the first field glyph, tested at size 10;
			// otherwise the locale's default font name is used.
			if (f.canDisplay(FieldConstants.FIELD_TEXT.charAt(0))) {
				fontFamily = candidate;
			}
		}

		if (fontFamily == null) {
			fontFamily = FontFactory.getDefaultFontName(LocaleUtil.getDefaultLocale());
		}

		int style = 0;

		if (ModelUtil.isBold(attributes)) {
			style |= java.awt.Font.BOLD;
		}

		if (ModelUtil.isItalic(attributes)) {
			style |= java.awt.Font.ITALIC;
		}

		float size = (UnitConverter.toFontSize(ModelUtil.getFontSize(attributes) * ascent));

		XMLDocument document = (XMLDocument) element.getDocument();
		// The element argument only supplies the document whose font cache builds the font;
		// family, style and size all come from this view's copied attributes.
		return document.getFontCache().getFont(fontFamily, style, size);

	}

}
