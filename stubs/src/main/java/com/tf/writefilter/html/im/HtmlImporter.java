/* Replacement of the outside library class com.tf.writefilter.html.im.HtmlImporter: reads HTML through the JDK's HTML editor kit. */
package com.tf.writefilter.html.im;

import java.awt.Graphics;
import java.awt.Shape;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import com.tf.writefilter.xmlmodel.Importer;
import com.tf.writefilter.xmlmodel.WordMLBuilder;

/**
 * Reads an HTML document with the JDK's HTML editor kit: the blocks of its body (paragraphs,
 * headings, list items, table cells) become paragraphs with their alignment, margins and
 * indent, and their text runs keep the font, size, bold, italic, underline, strike-through,
 * colour and super- or subscript that the tags, the style attributes and the kit's default
 * style sheet give them. The file's encoding is the one its meta tag names, else UTF-8.
 */
public class HtmlImporter implements Importer {

    private static final Pattern CHARSET = Pattern.compile("charset\\s*=\\s*[\"']?([-\\w.:]+)", Pattern.CASE_INSENSITIVE);

    public void read(InputStream in, OutputStream out) throws IOException {
        byte[] bytes = in.readAllBytes();
        HTMLEditorKit kit = new HTMLEditorKit();
        HTMLDocument document = (HTMLDocument) kit.createDefaultDocument();
        document.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
        try {
            kit.read(new StringReader(new String(bytes, charsetOf(bytes))), document, 0);
        } catch (BadLocationException e) {
            throw new IOException(e);
        }
        Element html = document.getDefaultRootElement();
        WordMLBuilder builder = new WordMLBuilder();
        Map<Element, View> views = new HashMap<Element, View>();
        for (int i = 0; i < html.getElementCount(); i++) {
            if ("body".equals(html.getElement(i).getName())) {
                builder.addParagraphs(html.getElement(i), e -> viewOf(e, document.getStyleSheet(), views).getAttributes());
            }
        }
        builder.write(out);
    }

    /** The encoding the document's meta tag names, or UTF-8. */
    private static Charset charsetOf(byte[] bytes) {
        Matcher matcher = CHARSET.matcher(new String(bytes, 0, Math.min(bytes.length, 2048), StandardCharsets.ISO_8859_1));
        try {
            return matcher.find() ? Charset.forName(matcher.group(1)) : StandardCharsets.UTF_8;
        } catch (IllegalArgumentException e) {
            return StandardCharsets.UTF_8;
        }
    }

    /** The style view of the element, made with those of its parents. */
    private static View viewOf(Element element, StyleSheet sheet, Map<Element, View> views) {
        View view = views.get(element);
        if (view == null) {
            Element parent = element.getParentElement();
            view = new StyleView(element, parent == null ? null : viewOf(parent, sheet, views), sheet);
            views.put(element, view);
        }
        return view;
    }

    /**
     * A view of an element that is never laid out: its attributes are the style sheet's view
     * attributes, which resolve the element's CSS to StyleConstants, inherited values through
     * the parent view, as the kit's own views do.
     */
    private static final class StyleView extends View {

        private final AttributeSet attributes;

        StyleView(Element element, View parent, StyleSheet sheet) {
            super(element);
            setParent(parent);
            attributes = sheet.getViewAttributes(this);
        }

        public AttributeSet getAttributes() {
            return attributes;
        }

        public float getPreferredSpan(int axis) {
            return 0;
        }

        public void paint(Graphics g, Shape allocation) {
        }

        public Shape modelToView(int pos, Shape allocation, Position.Bias bias) {
            return allocation;
        }

        public int viewToModel(float x, float y, Shape allocation, Position.Bias[] bias) {
            return getStartOffset();
        }
    }
}
