/* Replacement of the outside library class com.tf.writefilter.docx.im.ao: reads Office Open XML documents through Apache POI's XWPF. */
package com.tf.writefilter.docx.im;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFStyle;
import org.apache.poi.xwpf.usermodel.XWPFStyles;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STVerticalAlignRun;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTP;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTStyle;

import com.tf.writefilter.xmlmodel.Importer;
import com.tf.writefilter.xmlmodel.WordMLBuilder;

/**
 * Reads an Office Open XML document (.docx) with Apache POI: the paragraphs of its body (those
 * of table cells one after another) with their alignment, indents and spacing, and their runs
 * with font, size, bold, italic, underline, strike-through, colour and super- or subscript. A
 * property a paragraph or run does not set is taken from its styles, the styles they are based
 * on and the document's defaults.
 */
public class ao implements Importer {

    private static final int[] ALIGNMENTS = new int[ParagraphAlignment.values().length];

    static {
        ALIGNMENTS[ParagraphAlignment.CENTER.ordinal()] = StyleConstants.ALIGN_CENTER;
        ALIGNMENTS[ParagraphAlignment.RIGHT.ordinal()] = StyleConstants.ALIGN_RIGHT;
        ALIGNMENTS[ParagraphAlignment.END.ordinal()] = StyleConstants.ALIGN_RIGHT;
        ALIGNMENTS[ParagraphAlignment.BOTH.ordinal()] = StyleConstants.ALIGN_JUSTIFIED;
        ALIGNMENTS[ParagraphAlignment.DISTRIBUTE.ordinal()] = StyleConstants.ALIGN_JUSTIFIED;
    }

    public void read(InputStream in, OutputStream out) throws IOException {
        try (XWPFDocument document = new XWPFDocument(in)) {
            WordMLBuilder builder = new WordMLBuilder();
            addBody(document, document.getBodyElements(), builder);
            builder.write(out);
        } catch (XmlException e) {
            throw new IOException(e);
        }
    }

    private static void addBody(XWPFDocument document, List<IBodyElement> elements, WordMLBuilder builder) throws XmlException {
        for (IBodyElement element : elements) {
            if (element instanceof XWPFParagraph) {
                addParagraph(document, (XWPFParagraph) element, builder);
            } else if (element instanceof XWPFTable) {
                for (XWPFTableRow row : ((XWPFTable) element).getRows()) {
                    for (XWPFTableCell cell : row.getTableCells()) {
                        addBody(document, cell.getBodyElements(), builder);
                    }
                }
            }
        }
    }

    private static void addParagraph(XWPFDocument document, XWPFParagraph paragraph, WordMLBuilder builder) throws XmlException {
        // the paragraph, then its style and the styles that style is based on
        List<XWPFParagraph> paragraphs = new ArrayList<XWPFParagraph>();
        paragraphs.add(paragraph);
        List<CTStyle> paragraphStyles = styles(document, paragraph.getStyle(), true);
        for (CTStyle style : paragraphStyles) {
            CTP ctp = CTP.Factory.newInstance();
            if (style.isSetPPr()) {
                ctp.setPPr(CTPPr.Factory.parse(style.getPPr().xmlText()));
            }
            paragraphs.add(new XWPFParagraph(ctp, document));
        }
        SimpleAttributeSet format = new SimpleAttributeSet();
        XWPFParagraph aligned = first(paragraphs, p -> p.getCTP().isSetPPr() && p.getCTP().getPPr().isSetJc());
        if (aligned != null) {
            StyleConstants.setAlignment(format, ALIGNMENTS[aligned.getAlignment().ordinal()]);
        }
        twips(format, StyleConstants.SpaceAbove, paragraphs, XWPFParagraph::getSpacingBefore);
        twips(format, StyleConstants.SpaceBelow, paragraphs, XWPFParagraph::getSpacingAfter);
        twips(format, StyleConstants.LeftIndent, paragraphs, XWPFParagraph::getIndentationLeft);
        twips(format, StyleConstants.RightIndent, paragraphs, XWPFParagraph::getIndentationRight);
        twips(format, StyleConstants.FirstLineIndent, paragraphs, XWPFParagraph::getIndentationFirstLine);
        XWPFParagraph hanging = first(paragraphs, p -> p.getIndentationHanging() > 0);
        if (hanging != null) {
            StyleConstants.setFirstLineIndent(format, -hanging.getIndentationHanging() / 20f);
        }
        builder.startParagraph(format);

        List<CTRPr> defaults = new ArrayList<CTRPr>();
        for (CTStyle style : paragraphStyles) {
            if (style.isSetRPr()) {
                defaults.add(style.getRPr());
            }
        }
        XWPFStyles styles = document.getStyles();
        if (styles != null && styles.getDefaultRunStyle() != null && styles.getDefaultRunStyle().getRPr() != null) {
            defaults.add(styles.getDefaultRunStyle().getRPr());
        }
        for (XWPFRun run : paragraph.getRuns()) {
            // the run, its character styles, then those of the paragraph and the document
            List<XWPFRun> runs = new ArrayList<XWPFRun>();
            runs.add(run);
            for (CTStyle style : styles(document, run.getStyle(), false)) {
                if (style.isSetRPr()) {
                    runs.add(runOf(style.getRPr(), paragraph));
                }
            }
            for (CTRPr properties : defaults) {
                runs.add(runOf(properties, paragraph));
            }
            builder.addRun(textOf(run), formatOf(runs));
        }
    }

    private static SimpleAttributeSet formatOf(List<XWPFRun> runs) {
        SimpleAttributeSet format = new SimpleAttributeSet();
        XWPFRun run = first(runs, r -> r.getFontFamily() != null);
        if (run != null) {
            StyleConstants.setFontFamily(format, run.getFontFamily());
        }
        run = first(runs, r -> r.getFontSizeAsDouble() != null);
        if (run != null) {
            StyleConstants.setFontSize(format, (int) Math.round(run.getFontSizeAsDouble()));
        }
        run = first(runs, r -> set(r, CTRPr::sizeOfBArray));
        StyleConstants.setBold(format, run != null && run.isBold());
        run = first(runs, r -> set(r, CTRPr::sizeOfIArray));
        StyleConstants.setItalic(format, run != null && run.isItalic());
        run = first(runs, r -> set(r, CTRPr::sizeOfUArray));
        StyleConstants.setUnderline(format, run != null && run.getUnderline() != UnderlinePatterns.NONE);
        run = first(runs, r -> set(r, CTRPr::sizeOfStrikeArray) || set(r, CTRPr::sizeOfDstrikeArray));
        StyleConstants.setStrikeThrough(format, run != null && (run.isStrikeThrough() || run.isDoubleStrikeThrough()));
        run = first(runs, r -> set(r, CTRPr::sizeOfVertAlignArray));
        StyleConstants.setSuperscript(format, run != null && run.getVerticalAlignment() == STVerticalAlignRun.SUPERSCRIPT);
        StyleConstants.setSubscript(format, run != null && run.getVerticalAlignment() == STVerticalAlignRun.SUBSCRIPT);
        run = first(runs, r -> r.getColor() != null && r.getColor().matches("[0-9A-Fa-f]{6}"));
        if (run != null) {
            StyleConstants.setForeground(format, new Color(Integer.parseInt(run.getColor(), 16)));
        }
        return format;
    }

    /** The text of the run: its text, tabs and line breaks. */
    private static String textOf(XWPFRun run) {
        StringBuilder text = new StringBuilder();
        try (XmlCursor cursor = run.getCTR().newCursor()) {
            for (boolean more = cursor.toFirstChild(); more; more = cursor.toNextSibling()) {
                String name = cursor.getName().getLocalPart();
                if (name.equals("t")) {
                    text.append(cursor.getTextValue());
                } else if (name.equals("tab")) {
                    text.append('\t');
                } else if (name.equals("br") || name.equals("cr")) {
                    text.append('\n');
                }
            }
        }
        return text.toString();
    }

    /**
     * The style of the id and the styles it is based on; for no id, the default paragraph style
     * and its bases when paragraph is true, else none.
     */
    private static List<CTStyle> styles(XWPFDocument document, String id, boolean paragraph) {
        List<CTStyle> found = new ArrayList<CTStyle>();
        XWPFStyles styles = document.getStyles();
        if (styles == null) {
            return found;
        }
        XWPFStyle style = id != null ? styles.getStyle(id) : null;
        if (id == null && paragraph) {
            for (XWPFStyle candidate : styles.getStyles()) {
                CTStyle ct = candidate.getCTStyle();
                if (ct.isSetDefault() && Boolean.TRUE.equals(ct.getDefault()) && ct.getType() != null
                        && ct.getType().toString().equals("paragraph")) {
                    style = candidate;
                }
            }
        }
        while (style != null && !found.contains(style.getCTStyle()) && found.size() < 20) {
            found.add(style.getCTStyle());
            style = style.getBasisStyleID() != null ? styles.getStyle(style.getBasisStyleID()) : null;
        }
        return found;
    }

    /** A run of no text that has the properties, to read them as a run's. */
    private static XWPFRun runOf(CTRPr properties, XWPFParagraph paragraph) {
        CTR ctr = CTR.Factory.newInstance();
        ctr.setRPr(properties);
        return new XWPFRun(ctr, paragraph);
    }

    private static boolean set(XWPFRun run, ToIntFunction<CTRPr> count) {
        return run.getCTR().isSetRPr() && count.applyAsInt(run.getCTR().getRPr()) > 0;
    }

    /** Sets the length in points of the first paragraph that gives it in twips (-1 when not). */
    private static void twips(SimpleAttributeSet format, Object key, List<XWPFParagraph> paragraphs,
            Function<XWPFParagraph, Integer> twips) {
        XWPFParagraph paragraph = first(paragraphs, p -> twips.apply(p) >= 0);
        if (paragraph != null) {
            format.addAttribute(key, Float.valueOf(twips.apply(paragraph) / 20f));
        }
    }

    private static <T> T first(List<T> items, Predicate<T> test) {
        for (T item : items) {
            if (test.test(item)) {
                return item;
            }
        }
        return null;
    }
}
