/* Replacement of the outside library class com.tf.writefilter.rtf.RTFReader: reads RTF through the JDK's RTF editor kit. */
package com.tf.writefilter.rtf;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.rtf.RTFEditorKit;

import com.tf.writefilter.xmlmodel.Importer;
import com.tf.writefilter.xmlmodel.WordMLBuilder;

/**
 * Reads an RTF document with the JDK's RTF editor kit: its paragraphs with their alignment,
 * indents and spacing, and its runs with their font, size, bold, italic, underline,
 * strike-through, colour and super- or subscript. The kit knows no tables: each cell is read as
 * a paragraph of its own. Two slips of the kit are mended: its \pard keeps the indents and
 * spacing of the paragraph before, and it reads \sb (space before) as the space below and \sa
 * as the space above.
 */
public class RTFReader implements Importer {

    /** An escaped backslash, a control word the kit reads wrongly, or a group for readers without nested tables. */
    private static final Pattern MENDED = Pattern.compile("\\\\\\\\|\\{\\\\nonesttables[^}]*\\}|\\\\((?:nest)?cell|pard)(?![a-z])");

    public void read(InputStream in, OutputStream out) throws IOException {
        // RTF is 7-bit text, so the bytes pass through ISO-8859-1 unchanged
        Matcher matcher = MENDED.matcher(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
        StringBuffer rtf = new StringBuffer();
        while (matcher.find()) {
            String word = matcher.group(1);
            String mended = word == null ? (matcher.group().startsWith("{") ? "" : "\\\\")
                    : word.endsWith("cell") ? "\\par" : "\\pard\\li0\\ri0\\fi0\\sa0\\sb0";
            matcher.appendReplacement(rtf, Matcher.quoteReplacement(mended));
        }
        matcher.appendTail(rtf);
        DefaultStyledDocument document = new DefaultStyledDocument();
        try {
            new RTFEditorKit().read(new ByteArrayInputStream(rtf.toString().getBytes(StandardCharsets.ISO_8859_1)), document, 0);
        } catch (BadLocationException e) {
            throw new IOException(e);
        }
        // the kit's document ends with an empty paragraph after the last \par
        Element root = document.getDefaultRootElement();
        int count = root.getElementCount();
        if (count > 1 && root.getElement(count - 1).getEndOffset() - root.getElement(count - 1).getStartOffset() == 1) {
            count--;
        }
        WordMLBuilder builder = new WordMLBuilder();
        for (int i = 0; i < count; i++) {
            builder.addParagraphs(root.getElement(i), RTFReader::formatOf);
        }
        builder.write(out);
    }

    /** The element's format, a paragraph's with its space above and below the right way round. */
    private static AttributeSet formatOf(Element element) {
        if (element.isLeaf()) {
            return element.getAttributes();
        }
        SimpleAttributeSet format = new SimpleAttributeSet(element.getAttributes());
        format.removeAttribute(StyleConstants.SpaceAbove);
        format.removeAttribute(StyleConstants.SpaceBelow);
        Object above = element.getAttributes().getAttribute(StyleConstants.SpaceBelow);
        Object below = element.getAttributes().getAttribute(StyleConstants.SpaceAbove);
        if (above != null) {
            format.addAttribute(StyleConstants.SpaceAbove, above);
        }
        if (below != null) {
            format.addAttribute(StyleConstants.SpaceBelow, below);
        }
        return format;
    }
}
