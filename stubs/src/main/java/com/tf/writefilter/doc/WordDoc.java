/* Replacement of the outside library class com.tf.writefilter.doc.WordDoc: reads Word 97-2003 documents through Apache POI's HWPF. */
package com.tf.writefilter.doc;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;

import com.tf.writefilter.xmlmodel.Importer;
import com.tf.writefilter.xmlmodel.WordMLBuilder;

/**
 * Reads a Word 97-2003 binary document (.doc) with Apache POI: the paragraphs of its main text
 * (those of table cells one after another) with their alignment, indents and spacing, and their
 * runs with font, size, bold, italic, underline, strike-through, colour and super- or
 * subscript. Of a field only its result is read.
 */
public class WordDoc implements Importer {

    /** The characters that begin, separate and end a field. */
    private static final char FIELD_BEGIN = '\u0013', FIELD_SEPARATOR = '\u0014', FIELD_END = '\u0015';

    public void read(InputStream in, OutputStream out) throws IOException {
        Range range = new HWPFDocument(in).getRange();
        WordMLBuilder builder = new WordMLBuilder();
        // per open field: true while its code is read, false in its result
        ArrayDeque<Boolean> fields = new ArrayDeque<Boolean>();
        for (int i = 0; i < range.numParagraphs(); i++) {
            Paragraph paragraph = range.getParagraph(i);
            if (paragraph.isTableRowEnd()) {
                continue;
            }
            SimpleAttributeSet format = new SimpleAttributeSet();
            if (paragraph.getJustification() <= StyleConstants.ALIGN_JUSTIFIED) {
                StyleConstants.setAlignment(format, paragraph.getJustification());
            }
            StyleConstants.setLeftIndent(format, paragraph.getIndentFromLeft() / 20f);
            StyleConstants.setRightIndent(format, paragraph.getIndentFromRight() / 20f);
            StyleConstants.setFirstLineIndent(format, paragraph.getFirstLineIndent() / 20f);
            StyleConstants.setSpaceAbove(format, paragraph.getSpacingBefore() / 20f);
            StyleConstants.setSpaceBelow(format, paragraph.getSpacingAfter() / 20f);
            builder.startParagraph(format);
            for (int j = 0; j < paragraph.numCharacterRuns(); j++) {
                CharacterRun run = paragraph.getCharacterRun(j);
                StringBuilder text = new StringBuilder();
                for (char c : run.text().toCharArray()) {
                    if (c == FIELD_BEGIN) {
                        fields.push(Boolean.TRUE);
                    } else if (c == FIELD_SEPARATOR && !fields.isEmpty()) {
                        fields.pop();
                        fields.push(Boolean.FALSE);
                    } else if (c == FIELD_END && !fields.isEmpty()) {
                        fields.pop();
                    } else if (!fields.contains(Boolean.TRUE) && c != '\r' && c != '\u0007') {
                        // a vertical tab is a line break
                        text.append(c == '\u000B' ? '\n' : c);
                    }
                }
                builder.addRun(text.toString(), formatOf(run));
            }
        }
        builder.write(out);
    }

    private static SimpleAttributeSet formatOf(CharacterRun run) {
        SimpleAttributeSet format = new SimpleAttributeSet();
        if (run.getFontName() != null) {
            StyleConstants.setFontFamily(format, run.getFontName());
        }
        StyleConstants.setFontSize(format, Math.round(run.getFontSize() / 2f));
        StyleConstants.setBold(format, run.isBold());
        StyleConstants.setItalic(format, run.isItalic());
        StyleConstants.setUnderline(format, run.getUnderlineCode() != 0);
        StyleConstants.setStrikeThrough(format, run.isStrikeThrough() || run.isDoubleStrikeThrough());
        StyleConstants.setSuperscript(format, run.getSubSuperScriptIndex() == 1);
        StyleConstants.setSubscript(format, run.getSubSuperScriptIndex() == 2);
        int bgr = run.getIco24();
        if (bgr != -1) {
            // the colour is given as 0xBBGGRR
            StyleConstants.setForeground(format, new Color(bgr & 0xFF, (bgr >> 8) & 0xFF, (bgr >> 16) & 0xFF));
        }
        return format;
    }
}
