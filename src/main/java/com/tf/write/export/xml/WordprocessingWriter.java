package com.tf.write.export.xml;

import java.awt.Color;
import java.awt.Insets;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.tf.drawing.CropInfo;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.Margins;
import com.tf.drawing.PictureShape;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeContainer;
import com.tf.write.export.ExportSupport;
import com.tf.write.export.FormatWriter;
import com.tf.write.model.AlphaSequenceFormat;
import com.tf.write.model.AttributeName;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.AttributeSetWrapper;
import com.tf.write.model.BorderSet;
import com.tf.write.model.BorderStyle;
import com.tf.write.model.BorderStyles;
import com.tf.write.model.CharStyle;
import com.tf.write.model.ColumnWidths;
import com.tf.write.model.DocumentLimits;
import com.tf.write.model.Element;
import com.tf.write.model.FrameAttributes;
import com.tf.write.model.FrameProperties;
import com.tf.write.model.FramePropertiesHandler;
import com.tf.write.model.ListLevel;
import com.tf.write.model.ListStyleDef;
import com.tf.write.model.ListUtil;
import com.tf.write.model.ModelReader;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.PageLayout;
import com.tf.write.model.Properties;
import com.tf.write.model.Range;
import com.tf.write.model.StyleSheet;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.XMLReader;
import com.tf.write.model.drawing.ShapeTool;
import com.tf.write.model.view5.format.PositionCalculator;
import com.tf.write.viewer.ui.control.ruler.RulerUnit;
import com.tf.write.viewer.ui.control.ruler.TabStop;
import com.tf.writefilter.drawing.DrawingKeys;
import com.tf.writefilter.xmlmodel.ColorValue;
import com.tf.writefilter.xmlmodel.w.ColumnSetting;
import com.tf.writefilter.xmlmodel.w.PageMargins;
import com.tf.writefilter.xmlmodel.w.PageSize;
import com.tf.writefilter.xmlmodel.w.ParagraphProperties;
import com.tf.writefilter.xmlmodel.w.RunProperties;
import com.tf.writefilter.xmlmodel.w.SectionProperties;
import com.tf.writefilter.xmlmodel.w.Shading;
import com.tf.writefilter.xmlmodel.w.TableSettings;

/**
 * Writes a document as WordprocessingML: the 2003 XML document the reader reads (root
 * w:wordDocument, sections as wx:sect), or the parts of a package (w:document and its styles,
 * footnotes and endnotes). Styles, sections with their page setup, paragraphs and runs with their
 * properties, tables, fields and notes are written.
 *
 * A property kept under the tag of its WordML element (ModelUtil's key convention) is written as
 * that element with its w:val; the properties kept under named keys are written by their own
 * code.
 */
abstract class WordprocessingWriter extends FormatWriter {

    static final String WORDML_NAMESPACE = "http://schemas.microsoft.com/office/word/2003/wordml";
    static final String AUX_NAMESPACE = "http://schemas.microsoft.com/office/word/2003/auxHint";
    static final String PACKAGE_NAMESPACE = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    static final String RELATIONSHIP_NAMESPACE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

    /** the children of w:pPr in the order of the schema */
    static final List<String> PARAGRAPH_PROPERTIES = Arrays.asList(new String[] {"w:pStyle",
        "w:keepNext", "w:keepLines", "w:pageBreakBefore", "w:framePr", "w:widowControl",
        "w:listPr", "w:numPr", "w:supressLineNumbers", "w:suppressLineNumbers", "w:pBdr", "w:shd",
        "w:tabs", "w:suppressAutoHyphens", "w:kinsoku", "w:wordWrap", "w:overflowPunct",
        "w:topLinePunct", "w:autoSpaceDE", "w:autoSpaceDN", "w:bidi", "w:adjustRightInd",
        "w:snapToGrid", "w:spacing", "w:ind", "w:contextualSpacing", "w:suppressOverlap", "w:jc",
        "w:textDirection", "w:textAlignment", "w:outlineLvl", "w:divId", "w:cnfStyle"});

    /** the children of w:rPr in the order of the schema */
    static final List<String> RUN_PROPERTIES = Arrays.asList(new String[] {"w:rStyle",
        "w:rFonts", "w:b", "w:b-cs", "w:bCs", "w:i", "w:i-cs", "w:iCs", "w:caps", "w:smallCaps",
        "w:strike", "w:dstrike", "w:outline", "w:shadow", "w:emboss", "w:imprint", "w:noProof",
        "w:snapToGrid", "w:vanish", "w:webHidden", "w:color", "w:spacing", "w:w", "w:kern",
        "w:position", "w:sz", "w:sz-cs", "w:szCs", "w:highlight", "w:u", "w:effect", "w:bdr",
        "w:shd", "w:fitText", "w:vertAlign", "w:rtl", "w:cs", "w:em", "w:hyphen", "w:lang",
        "w:asianLayout", "w:specVanish"});

    /** the children of w:sectPr in the order of the schema */
    static final List<String> SECTION_PROPERTIES = Arrays.asList(new String[] {"w:hdr", "w:ftr",
        "w:footnotePr", "w:endnotePr", "w:type", "w:pgSz", "w:pgMar", "w:paperSrc", "w:pgBorders",
        "w:lnNumType", "w:pgNumType", "w:cols", "w:formProt", "w:vAlign", "w:noEndnote",
        "w:titlePg", "w:textFlow", "w:bidi", "w:rtlGutter", "w:docGrid"});

    /** the key prefix of the lists in the style sheet */
    private static final String LIST_PREFIX = "\\LIST\\";

    /** whether the parts of a package are written, rather than the 2003 document */
    final boolean packaged;

    private final StyleSheet styles;

    /** the style keys of the sheet by style, for the styles that have no w:styleId */
    private final Map<Properties, String> styleKeys = new HashMap<Properties, String>();

    /** the notes of a package, written as parts of their own */
    final XmlBuffer footnotes = new XmlBuffer();

    final XmlBuffer endnotes = new XmlBuffer();

    private int noteCount;

    /** the element of a note's reference mark while a note is written (w:footnoteRef ...) */
    private String noteMark;

    /** the run of the reference mark of the note written next */
    private Element referenceMark;

    /** for each open field, whether its code is being read */
    private final List<Boolean> fields = new ArrayList<Boolean>();

    /**
     * The document's conversion into the writefilter model, when the properties of sections,
     * paragraphs and runs are taken from it (a package); null when they are read from the
     * attributes.
     */
    ModelReader conversion;

    WordprocessingWriter(Writer out, DocumentLimits model, boolean packaged) {
        super(out, model);
        this.packaged = packaged;
        styles = styleSheetOf(model);
    }

    WordprocessingWriter(Writer out, DocumentLimits model, Range[] ranges, boolean packaged) {
        super(out, model, ranges);
        this.packaged = packaged;
        styles = styleSheetOf(model);
    }

    WordprocessingWriter(Writer out, DocumentLimits model, int pos, int len, boolean packaged) {
        super(out, model, pos, len);
        this.packaged = packaged;
        styles = styleSheetOf(model);
    }

    WordprocessingWriter(Writer out, Element element, boolean packaged) {
        super(out, element);
        this.packaged = packaged;
        styles = styleSheetOf(element.getDocument());
    }

    WordprocessingWriter(Writer out, Element element, int pos, int len, boolean packaged) {
        super(out, element, pos, len);
        this.packaged = packaged;
        styles = styleSheetOf(element.getDocument());
    }

    private static StyleSheet styleSheetOf(DocumentLimits model) {
        return model instanceof XMLDocument ? ((XMLDocument) model).getStyleSheet() : null;
    }

    // ---------------------------------------------------------------- the 2003 document

    /**
     * The whole 2003 document: styles and body under w:wordDocument.
     */
    String getWordDocument() throws IOException {
        XmlBuffer xml = new XmlBuffer().declaration();
        xml.start("w:wordDocument").attribute("xmlns:w", WORDML_NAMESPACE)
                .attribute("xmlns:wx", AUX_NAMESPACE)
                .attribute("xmlns:v", "urn:schemas-microsoft-com:vml")
                .attribute("xmlns:o", "urn:schemas-microsoft-com:office:office")
                .attribute("xmlns:aml", "http://schemas.microsoft.com/aml/2001/core")
                .attribute("xmlns:w10", "urn:schemas-microsoft-com:office:word")
                .attribute("xml:space", "preserve").newline();
        writeSettings(xml, "o:DocumentProperties", new XmlBuffer());
        Properties defaults = styles != null ? styles.getDefaultProperties() : null;
        XmlBuffer fonts = new XmlBuffer();
        if (defaults != null) {
            // the fonts of the sheet's default style, which the reader gives w:defaultFonts
            writeFonts(fonts, "w:defaultFonts", defaults, null);
        }
        if (fonts.length() > 0) {
            xml.start("w:fonts").raw(fonts.toString()).end("w:fonts").newline();
        }
        writeLists(xml);
        writeStyles(xml);
        XmlBuffer settings = new XmlBuffer();
        if (getModel() instanceof XMLDocument && ModelUtil.hasEvenAndOddHeaders(
                ((XMLDocument) getModel()).getRootElement().getAttributes())) {
            // a setting the program changes, which it keeps on the root
            settings.value("w:evenAndOddHeaders", null);
        }
        writeSettings(xml, "w:docPr", settings);
        xml.start("w:body").newline();
        writeBody(xml);
        xml.end("w:body").newline();
        xml.end("w:wordDocument").newline();
        return xml.toString();
    }

    /**
     * Writes the document's settings (w:docPr) or properties (o:DocumentProperties) the reader
     * kept (XML.Tag.DOC_PR), those whose elements have the prefix of the name, after the given
     * ones.
     */
    private void writeSettings(XmlBuffer xml, String name, XmlBuffer settings) {
        Object kept = getModel().getProperty(XML.Tag.DOC_PR);
        for (Enumeration e = kept instanceof AttributeSet2 ? ((AttributeSet2) kept).getAttributeNames()
                : java.util.Collections.emptyEnumeration(); e.hasMoreElements();) {
            Object key = e.nextElement();
            if (!(key instanceof XML.Tag) || !name.startsWith(key.toString().substring(0, 2))
                    || key == XML.Tag.EVEN_AND_ODD_HEADERS) {
                continue;
            } else if (name.startsWith("o:")) {
                settings.start(key.toString()).text(String.valueOf(((AttributeSet2) kept).getAttribute(key)))
                        .end(key.toString());
            } else {
                writeProperty(settings, (AttributeSet2) kept, key.toString());
            }
        }
        if (settings.length() > 0) {
            xml.start(name).raw(settings.toString()).end(name).newline();
        }
    }

    // ---------------------------------------------------------------- package parts

    /**
     * The w:document part of a package.
     */
    String getDocumentPart() throws IOException {
        XmlBuffer xml = new XmlBuffer().declaration();
        xml.start("w:document").attribute("xmlns:w", PACKAGE_NAMESPACE)
                .attribute("xmlns:r", RELATIONSHIP_NAMESPACE).newline();
        xml.start("w:body").newline();
        writeBody(xml);
        xml.end("w:body").newline();
        xml.end("w:document").newline();
        return xml.toString();
    }

    /**
     * The w:styles part of a package.
     */
    String getStylesPart() throws IOException {
        XmlBuffer xml = new XmlBuffer().declaration();
        xml.start("w:styles").attribute("xmlns:w", PACKAGE_NAMESPACE).newline();
        writeStyleList(xml);
        xml.end("w:styles").newline();
        return xml.toString();
    }

    /**
     * The w:numbering part of a package, or null when the document has no lists.
     */
    String getNumberingPart() {
        XmlBuffer lists = new XmlBuffer();
        writeListDefinitions(lists);
        if (lists.length() == 0) {
            return null;
        }
        XmlBuffer xml = new XmlBuffer().declaration();
        xml.start("w:numbering").attribute("xmlns:w", PACKAGE_NAMESPACE).newline();
        xml.raw(lists.toString());
        xml.end("w:numbering").newline();
        return xml.toString();
    }

    /**
     * A notes part of a package, w:footnotes or w:endnotes, or null when there are no notes of
     * that kind.
     */
    String getNotesPart(boolean endnote) {
        XmlBuffer notes = endnote ? endnotes : footnotes;
        String name = endnote ? "w:endnotes" : "w:footnotes";
        String note = endnote ? "w:endnote" : "w:footnote";
        XmlBuffer xml = new XmlBuffer().declaration();
        xml.start(name).attribute("xmlns:w", PACKAGE_NAMESPACE).newline();
        // the separators a package's notes begin with
        xml.start(note).attribute("w:type", "separator").attribute("w:id", "-1")
                .raw("<w:p><w:r><w:separator/></w:r></w:p>").end(note).newline();
        xml.start(note).attribute("w:type", "continuationSeparator").attribute("w:id", "0")
                .raw("<w:p><w:r><w:continuationSeparator/></w:r></w:p>").end(note).newline();
        xml.raw(notes.toString());
        xml.end(name).newline();
        return notes.length() > 0 ? xml.toString() : null;
    }

    // ---------------------------------------------------------------- lists

    /**
     * The numbers of the lists of the sheet ("\\LIST\\n"), in ascending order.
     */
    private List<Integer> listNumbers() {
        List<Integer> numbers = new ArrayList<Integer>();
        if (styles == null) {
            return numbers;
        }
        for (Enumeration e = styles.getPropertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            if (key.startsWith(LIST_PREFIX)) {
                try {
                    numbers.add(Integer.valueOf(key.substring(LIST_PREFIX.length())));
                } catch (NumberFormatException ex) {
                    // not a list of the document
                }
            }
        }
        java.util.Collections.sort(numbers);
        return numbers;
    }

    private void writeLists(XmlBuffer xml) {
        XmlBuffer lists = new XmlBuffer();
        writeListDefinitions(lists);
        if (lists.length() > 0) {
            xml.start("w:lists").newline().raw(lists.toString()).end("w:lists").newline();
        }
    }

    /**
     * Writes each list of the sheet as a definition of its own with its levels, then the lists
     * that use them: w:listDef and w:list in a 2003 document, w:abstractNum and w:num in a
     * package.
     */
    private void writeListDefinitions(XmlBuffer xml) {
        List<Integer> numbers = listNumbers();
        for (Integer n : numbers) {
            ListStyleDef def = ListUtil.findListById(styles, n.intValue());
            if (def == null) {
                continue;
            }
            String name = packaged ? "w:abstractNum" : "w:listDef";
            xml.start(name).attribute(packaged ? "w:abstractNumId" : "w:listDefId", n);
            if (def.getListId() != null) {
                xml.value(packaged ? "w:nsid" : "w:lsid", def.getListId());
            }
            if (def.getTemplateId() != null) {
                xml.value("w:tmpl", def.getTemplateId());
            }
            if (def.getStyleLink() != null) {
                xml.value("w:styleLink", def.getStyleLink());
            }
            ListLevel[] levels = def.getLevels();
            for (int i = 0; levels != null && i < levels.length; i++) {
                if (levels[i] != null) {
                    writeLevel(xml, levels[i], i);
                }
            }
            xml.end(name).newline();
        }
        for (Integer n : numbers) {
            if (ListUtil.findListById(styles, n.intValue()) == null) {
                continue;
            }
            if (packaged) {
                xml.start("w:num").attribute("w:numId", n).value("w:abstractNumId", n)
                        .end("w:num").newline();
            } else {
                xml.start("w:list").attribute("w:ilfo", n).value("w:ilst", n).end("w:list")
                        .newline();
            }
        }
    }

    private void writeLevel(XmlBuffer xml, ListLevel level, int index) {
        xml.start("w:lvl").attribute("w:ilvl", Integer.toString(index));
        if (level.getTemplateCode() != null) {
            xml.attribute("w:tplc", level.getTemplateCode());
        }
        xml.value("w:start", Integer.toString(level.getStartNum()));
        xml.value(packaged ? "w:numFmt" : "w:nfc", packaged
                ? numberFormatName(level.getNumFormat()) : Integer.toString(level.getNumFormat()));
        if (level.getLevelText() != null) {
            xml.value("w:lvlText", level.getLevelText());
        }
        int align = level.getAlign();
        xml.value("w:lvlJc", ListLevel.ALIGNMENTS[align >= 0 && align < ListLevel.ALIGNMENTS.length ? align : 0]);
        xml.start("w:pPr");
        if (level.getTabPosition() > 0) {
            xml.start("w:tabs").start("w:tab").attribute("w:val", packaged ? "num" : "list")
                    .attribute("w:pos", Integer.toString(level.getTabPosition())).end("w:tab")
                    .end("w:tabs");
        }
        xml.start("w:ind").attribute("w:left", Integer.toString(level.getLeftIndent()));
        int first = level.getFirstIndent();
        if (first < 0) {
            xml.attribute("w:hanging", Integer.toString(-first));
        } else {
            xml.attribute(packaged ? "w:firstLine" : "w:first-line", Integer.toString(first));
        }
        xml.end("w:ind").end("w:pPr");
        if (level.getCharacterStyle() != null) {
            writeRunProperties(xml, level.getCharacterStyle(), false);
        }
        xml.end("w:lvl").newline();
    }

    /**
     * The name a package gives a number format of the 2003 w:nfc codes.
     */
    private static String numberFormatName(int code) {
        switch (code) {
        case 1:
            return "upperRoman";
        case 2:
            return "lowerRoman";
        case 3:
            return "upperLetter";
        case 4:
            return "lowerLetter";
        case 5:
            return "ordinal";
        case 23:
            return "bullet";
        case 255:
            return "none";
        default:
            return "decimal";
        }
    }

    /**
     * Writes the list membership of a paragraph (w:listPr or w:numPr), when it has one itself.
     */
    private void writeListMembership(XmlBuffer xml, AttributeSet2 a) {
        Object info = local(a, ModelUtil.LIST_INFO);
        if (!(info instanceof CharStyle)) {
            return;
        }
        CharStyle list = (CharStyle) info;
        String name = packaged ? "w:numPr" : "w:listPr";
        xml.start(name).value("w:ilvl", Integer.toString(list.getLevel()))
                .value(packaged ? "w:numId" : "w:ilfo", Integer.toString(list.getListId()))
                .end(name);
    }

    // ---------------------------------------------------------------- styles

    private void writeStyles(XmlBuffer xml) throws IOException {
        if (styles == null) {
            return;
        }
        xml.start("w:styles").newline();
        writeStyleList(xml);
        xml.end("w:styles").newline();
    }

    private void writeStyleList(XmlBuffer xml) throws IOException {
        if (styles == null) {
            return;
        }
        for (Enumeration e = styles.getPropertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            Properties style = styles.getStyle(key);
            if (style == null || !isStyle(style) || !key.equals(keyOf(style))) {
                continue;
            }
            writeStyle(xml, style);
        }
    }

    /**
     * Tells whether a style of the sheet is a style of the document, rather than a list
     * definition or another entry kept in the sheet.
     */
    private static boolean isStyle(Properties style) {
        return style.getAttribute(AttributeName.wType) != null && style.getName() != null;
    }

    private void writeStyle(XmlBuffer xml, Properties style) throws IOException {
        String type = String.valueOf(style.getAttribute(AttributeName.wType));
        xml.start("w:style").attribute("w:type", type).attribute("w:styleId", styleIdOf(style));
        Object dflt = style.getAttribute(AttributeName.wDefault);
        if (dflt != null) {
            xml.attribute("w:default", dflt);
        }
        xml.value("w:name", style.getName());
        AttributeSet2 parent = style.getResolveParent();
        if (parent instanceof Properties && isStyle((Properties) parent)) {
            xml.value("w:basedOn", styleIdOf((Properties) parent));
        }
        Object next = style.getAttribute(XML.Tag.NEXT);
        if (next != null) {
            xml.value("w:next", next);
        }
        if ("character".equals(type)) {
            writeRunProperties(xml, style, false);
        } else {
            writeParagraphProperties(xml, style, null, null);
            writeRunProperties(xml, style, false);
        }
        xml.end("w:style").newline();
    }

    /**
     * The first key the style is kept under in the sheet.
     */
    private String keyOf(Properties style) {
        styleIdOf(style);
        return styleKeys.get(style);
    }

    /**
     * The id a style is written with: its w:styleId, or its key in the sheet.
     */
    String styleIdOf(Properties style) {
        if (styleKeys.isEmpty() && styles != null) {
            for (Enumeration e = styles.getPropertyNames(); e.hasMoreElements();) {
                String key = (String) e.nextElement();
                Properties sheetStyle = styles.getStyle(key);
                if (sheetStyle != null && !styleKeys.containsKey(sheetStyle)) {
                    styleKeys.put(sheetStyle, key);
                }
            }
        }
        String id = style.getStyleId();
        if (id == null) {
            id = styleKeys.get(style);
            // the sheet keeps character and table styles under a prefix of their kind
            for (String prefix : new String[] {"\\Character\\", "\\Table\\"}) {
                if (id != null && id.startsWith(prefix)) {
                    id = id.substring(prefix.length());
                }
            }
        }
        if (id == null) {
            id = style.getName();
        }
        return id.replace(' ', '_');
    }

    // ---------------------------------------------------------------- body

    private void writeBody(XmlBuffer xml) throws IOException {
        Element root = getRoot();
        List<Element> sections = new ArrayList<Element>();
        if (ExportSupport.tagOf(root) == XML.Tag.EDITOR_CONTEXT) {
            for (int i = 0; i < root.getChildCount(); i++) {
                Element child = root.getChild(i);
                if (includes(child) && ExportSupport.tagOf(child) == XML.Tag.SECTION) {
                    sections.add(child);
                }
            }
        }
        if (sections.isEmpty()) {
            // an element, or a root without sections: its blocks as they are
            writeBlocks(xml, root, null);
            return;
        }
        for (int s = 0; s < sections.size(); s++) {
            Element section = sections.get(s);
            boolean last = s == sections.size() - 1;
            if (!packaged) {
                xml.start("wx:sect").newline();
            }
            // a section but the last ends with its last paragraph, which holds its properties
            writeBlocks(xml, section, last ? null : section);
            if (last) {
                writeSectionProperties(xml, section);
            }
            if (!packaged) {
                xml.end("wx:sect").newline();
            }
        }
    }

    /**
     * Writes the paragraphs and tables under an element. When ending is a section, the last
     * paragraph carries its properties.
     */
    private void writeBlocks(XmlBuffer xml, Element element, Element ending) throws IOException {
        List<Element> blocks = new ArrayList<Element>();
        for (int i = 0; i < element.getChildCount(); i++) {
            Element child = element.getChild(i);
            if (includes(child) && !child.isLeaf()
                    && ExportSupport.tagOf(child) != XML.Tag.SECT_PR) {
                blocks.add(child);
            }
        }
        for (int i = 0; i < blocks.size(); i++) {
            Element block = blocks.get(i);
            boolean last = i == blocks.size() - 1;
            XML.Tag tag = ExportSupport.tagOf(block);
            if (tag == XML.Tag.PARAGRAPH) {
                writeParagraph(xml, block, last ? ending : null);
                continue;
            }
            if (tag == XML.Tag.TABLE) {
                writeTable(xml, block);
            } else {
                writeBlocks(xml, block, null);
            }
            if (last && ending != null) {
                // a section that ends with a table gets a paragraph for its properties
                xml.start("w:p").start("w:pPr");
                writeSectionProperties(xml, ending);
                xml.end("w:pPr").end("w:p").newline();
            }
        }
    }

    private void writeTable(XmlBuffer xml, Element table) throws IOException {
        xml.start("w:tbl").newline();
        writeGenericProperties(xml, "w:tblPr", table.getAttributes(), ModelUtil.TABLE_ALIGNMENT);
        ColumnWidths grid = ModelUtil.getTableGrid(table);
        int[] widths = grid != null ? grid.getWidths() : null;
        if (widths != null && widths.length > 0) {
            xml.start("w:tblGrid");
            for (int i = 0; i < widths.length; i++) {
                xml.start("w:gridCol").attribute("w:w", Integer.toString(widths[i])).end("w:gridCol");
            }
            xml.end("w:tblGrid").newline();
        }
        for (Element row : getWrittenRows(table)) {
            xml.start("w:tr").newline();
            writeGenericProperties(xml, "w:trPr", row.getAttributes(), ModelUtil.TABLE_ALIGNMENT);
            for (Element cell : getCells(row)) {
                xml.start("w:tc");
                writeGenericProperties(xml, "w:tcPr", cell.getAttributes(), null);
                int before = xml.length();
                writeBlocks(xml, cell, null);
                if (xml.length() == before) {
                    // a cell holds at least one paragraph
                    xml.raw("<w:p/>");
                }
                xml.end("w:tc").newline();
            }
            xml.end("w:tr").newline();
        }
        xml.end("w:tbl").newline();
    }

    private void writeParagraph(XmlBuffer xml, Element paragraph, Element endsSection)
            throws IOException {
        xml.start("w:p");
        writeParagraphProperties(xml, paragraph.getAttributes(), endsSection, markOf(paragraph),
                conversion != null ? conversion.getParagraphProperties(paragraph) : null);
        for (int i = 0; i < paragraph.getChildCount(); i++) {
            Element child = paragraph.getChild(i);
            if (!includes(child)) {
                continue;
            }
            Element next = i + 1 < paragraph.getChildCount() ? paragraph.getChild(i + 1) : null;
            if (child.isLeaf() && next != null && isNote(next) && isMarkRun(child)) {
                // the note's reference mark: the run that holds the note takes its properties
                referenceMark = child;
            } else if (child.isLeaf() && local(child.getAttributes(), ModelUtil.RUBY) instanceof XMLReader.Ruby) {
                i = writeRuby(xml, paragraph, i);
            } else if (child.isLeaf()) {
                writeRun(xml, child);
            } else {
                writeInline(xml, child);
            }
        }
        xml.end("w:p").newline();
    }

    /** the w:rubyAlign values by the codes the reader gives them (Ruby.getAlignment) */
    private static final String[] RUBY_ALIGNMENTS = {"center", "distributeLetter", "distributeSpace", "left", "right"};

    /** the sizes of a ruby, in the order the reader keeps their values (Ruby.getValue) */
    private static final String[] RUBY_SIZES = {"w:hps", "w:hpsRaise", "w:hpsBaseText"};

    /**
     * Writes the ruby (w:ruby) of the paragraph's run at index i, its base being that run and the
     * runs after it with the same ruby; returns the index of the last of them.
     */
    private int writeRuby(XmlBuffer xml, Element paragraph, int i) throws IOException {
        XMLReader.Ruby ruby = (XMLReader.Ruby) local(paragraph.getChild(i).getAttributes(), ModelUtil.RUBY);
        xml.start("w:r").start("w:ruby").start("w:rubyPr").value("w:rubyAlign", RUBY_ALIGNMENTS[ruby.getAlignment()]);
        for (int k = 0; k < RUBY_SIZES.length; k++) {
            if (ruby.getValue(k) != 0) {
                xml.value(RUBY_SIZES[k], Integer.toString(ruby.getValue(k)));
            }
        }
        xml.end("w:rubyPr").start("w:rt").start("w:r");
        if (ruby.getRubyText() != null) {
            writeRunProperties(xml, (AttributeSet2) ruby.getRubyText().getAttribute(), true);
        }
        xml.start("w:t").text(ruby.getText()).end("w:t").end("w:r").end("w:rt").start("w:rubyBase");
        for (; i < paragraph.getChildCount() && local(paragraph.getChild(i).getAttributes(), ModelUtil.RUBY) == ruby; i++) {
            writeRun(xml, paragraph.getChild(i));
        }
        xml.end("w:rubyBase").end("w:ruby").end("w:r");
        return i - 1;
    }

    /**
     * The run that holds the newline ending the paragraph, whose attributes are those of the
     * paragraph mark; null when the paragraph does not end in one of its own runs.
     */
    private Element markOf(Element paragraph) {
        Element last = paragraph.getChildCount() > 0
                ? paragraph.getChild(paragraph.getChildCount() - 1) : null;
        if (last == null || !last.isLeaf() || last.getEnd() <= last.getStart()) {
            return null;
        }
        String end = getModel().getText(last.getEnd() - 1, 1);
        return end.equals("\n") ? last : null;
    }

    /**
     * Writes the element's own XML attributes, as the reader kept them (its raw attributes, and
     * attributes kept under their names), but those of the names already written.
     */
    private static void writeRawAttributes(XmlBuffer xml, AttributeSet2 a, java.util.Set<String> written) {
        Object raw = local(a, ModelUtil.XML_ATTRIBUTES);
        AttributeSet2[] sets = raw instanceof AttributeSet2 ? new AttributeSet2[] {(AttributeSet2) raw, a}
                : new AttributeSet2[] {a};
        for (AttributeSet2 set : sets) {
            for (Enumeration e = set.getAttributeNames(); e.hasMoreElements();) {
                Object name = e.nextElement();
                Object value = set.getAttribute(name);
                if (name instanceof AttributeName && value instanceof String
                        && written.add(name.toString())) {
                    xml.attribute(name.toString(), value);
                }
            }
        }
    }

    /** the VML style properties that are properties of the drawing shape of the same names */
    private static final String[] SHAPE_STYLES = {DrawingKeys.FLIP, DrawingKeys.ROTATION,
        PositionCalculator.Z_INDEX, PositionCalculator.HORIZONTAL_RELATIVE, PositionCalculator.VERTICAL_RELATIVE};

    /**
     * The VML attributes of a drawing that come from the shape its element holds now, which the
     * editor changes: its style (place, size, flip, rotation, stacking order, anchors) as read
     * with these values in it, its fill and its outline; a null value leaves out the attribute
     * as it was read. Empty for an element without a shape.
     */
    private static Map<String, String> shapeAttributes(AttributeSet2 a) {
        Map<String, String> values = new java.util.LinkedHashMap<String, String>();
        DrawingShape shape = a.isDefined(ModelUtil.SHAPE) ? ModelUtil.getDrawingShape(a) : null;
        if (shape == null) {
            return values;
        }
        Object raw = local(a, ModelUtil.XML_ATTRIBUTES);
        Object read = raw instanceof AttributeSet2 ? ((AttributeSet2) raw).getAttribute(AttributeName.styleAttr) : null;
        Map<String, String> style = new java.util.LinkedHashMap<String, String>();
        for (String part : read instanceof String ? ((String) read).split(";") : new String[0]) {
            int colon = part.indexOf(':');
            if (colon > 0) {
                style.put(part.substring(0, colon).trim().toLowerCase(), part.substring(colon + 1).trim());
            }
        }
        if (shape.getPosition() != null) {
            style.put("position", shape.getPosition());
        }
        java.awt.Rectangle b = shape.getBounds();
        if (b != null && (b.x != 0 || style.containsKey("margin-left") || style.containsKey("left"))) {
            style.remove("left");
            style.put("margin-left", points(b.x));
        }
        if (b != null && (b.y != 0 || style.containsKey("margin-top") || style.containsKey("top"))) {
            style.remove("top");
            style.put("margin-top", points(b.y));
        }
        if (b != null && shape.getFormat() != null) {
            style.put("width", points(b.width));
            style.put("height", points(b.height));
        }
        for (String key : SHAPE_STYLES) {
            if (shape.getProperty(key) != null) {
                style.put(key, shape.getProperty(key).toString());
            } else {
                style.remove(key);
            }
        }
        int z = PositionCalculator.getZIndex(shape);
        if (PositionCalculator.getWrapType(shape) >= 3 && (PositionCalculator.getWrapType(shape) == 3) != z < 0) {
            // behind the text is a stacking order below 0, in front of it one above
            style.put(PositionCalculator.Z_INDEX, Integer.toString(z < 0 ? z + BEHIND_TEXT : z - BEHIND_TEXT));
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> value : style.entrySet()) {
            text.append(text.length() > 0 ? ";" : "").append(value.getKey()).append(':').append(value.getValue());
        }
        values.put("style", text.length() > 0 ? text.toString() : null);
        values.put("fillcolor", shape.getFillColor() != null ? "#" + hex(shape.getFillColor()) : null);
        values.put("filled", shape.getFillColor() != null ? null : "f");
        values.put("strokecolor", shape.getLineColor() != null ? "#" + hex(shape.getLineColor()) : null);
        values.put("stroked", shape.getLineColor() != null ? null : "f");
        values.put("strokeweight", shape.getLineWidth() != 1f ? points(Math.round(shape.getLineWidth() * 20)) : null);
        Object space = shape.getProperty(DrawingKeys.COORDINATES);
        if (space instanceof java.awt.Rectangle) {
            // a group's space for its shapes, in the unit VML's plain numbers are read in (15 twips)
            java.awt.Rectangle c = (java.awt.Rectangle) space;
            values.put("coordorigin", Math.round(c.x / 15f) + "," + Math.round(c.y / 15f));
            values.put("coordsize", Math.round(c.width / 15f) + "," + Math.round(c.height / 15f));
        }
        if (shape.getId() > 0 && !(raw instanceof AttributeSet2 && ((AttributeSet2) raw).isDefined(AttributeName.idAttr))) {
            values.put("id", "_x0000_s" + shape.getId());
        }
        return values;
    }

    /** how far below the text's stacking order a shape behind it lies, as VML writes it */
    private static final int BEHIND_TEXT = 251658240;

    /**
     * Writes the parts of a drawing its shape holds: how the text wraps around it (w10:wrap),
     * its shadow (v:shadow), and the shapes of a group, those with text as the elements that
     * hold them.
     */
    private void writeShapeParts(XmlBuffer xml, Element element, DrawingShape shape) throws IOException {
        Object wrap = shape.getProperty(PositionCalculator.WRAP);
        if (wrap != null && !"none".equals(wrap) && !"behind".equals(wrap)) {
            xml.start("w10:wrap").attribute("type", wrap).end("w10:wrap");
        }
        if (shape.getProperty(DrawingKeys.SHADOW) instanceof Color) {
            xml.start("v:shadow").attribute("on", "t")
                    .attribute("color", "#" + hex((Color) shape.getProperty(DrawingKeys.SHADOW))).end("v:shadow");
        }
        for (int i = 0; shape instanceof ShapeContainer && i < ((ShapeContainer) shape).getShapeCount(); i++) {
            DrawingShape part = ((ShapeContainer) shape).getShape(i);
            Element holder = null;
            for (int k = 0; element != null && k < element.getChildCount(); k++) {
                DrawingShape held = ModelUtil.getDrawingShape(element.getChild(k).getAttributes());
                holder = held != null && held.getId() == part.getId() ? element.getChild(k) : holder;
            }
            if (holder != null) {
                writeInline(xml, holder);
                continue;
            }
            AttributeSetWrapper a = new AttributeSetWrapper();
            a.addAttribute(ModelUtil.SHAPE, part);
            String name = ShapeTool.tagOf(part);
            xml.start(name);
            for (Map.Entry<String, String> value : shapeAttributes(a).entrySet()) {
                if (value.getValue() != null) {
                    xml.attribute(value.getKey(), value.getValue());
                }
            }
            if (name.equals("v:shape") && part instanceof Shape && ((Shape) part).getShapeType() > 0) {
                xml.attribute("type", "#_x0000_t" + ((Shape) part).getShapeType());
            }
            writeShapeParts(xml, null, part);
            if (part instanceof PictureShape && ((PictureShape) part).getImage() != null) {
                xml.start("v:imagedata").attribute("src", partImageName(part)).end("v:imagedata");
            }
            xml.end(name);
        }
    }

    /** A length in twips as VML writes it, in points. */
    private static String points(int twips) {
        return (twips % 20 == 0 ? Integer.toString(twips / 20) : Double.toString(twips / 20.0)) + "pt";
    }

    /**
     * The name a picture's data is written under.
     */
    private static String imageName(int id) {
        return "wordml://" + id + ".png";
    }

    /**
     * Writes the w:binData of the picture a shape shows, as PNG.
     */
    private void writeImageData(XmlBuffer xml, Element shape) throws IOException {
        Object data = local(shape.getAttributes(), ModelUtil.SHAPE);
        if (!(data instanceof XMLReader.ShapeData) || !(getModel() instanceof XMLDocument)) {
            return;
        }
        int id = ((XMLReader.ShapeData) data).getImageId();
        com.tf.common.imageutil.Image image = id >= 0
                ? ((XMLDocument) getModel()).getDrawingGroup().getImageStore().getImage(id) : null;
        writeBinData(xml, imageName(id), image != null ? image.getImage() : null);
    }

    /** Writes a picture as PNG in a w:binData of the name; nothing without a picture. */
    private static void writeBinData(XmlBuffer xml, String name, java.awt.Image picture) throws IOException {
        if (!(picture instanceof java.awt.image.RenderedImage)) {
            return;
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write((java.awt.image.RenderedImage) picture, "png", png);
        xml.start("w:binData").attribute("w:name", name)
                .text(java.util.Base64.getEncoder().encodeToString(png.toByteArray()))
                .end("w:binData");
    }

    /** The name the picture of a group's shape is written under. */
    private static String partImageName(DrawingShape part) {
        return "wordml://s" + part.getId() + ".png";
    }

    /** Writes the w:binData of the pictures among a group's shapes, those of its groups too. */
    private static void writePartImages(XmlBuffer xml, DrawingShape shape) throws IOException {
        for (int i = 0; shape instanceof ShapeContainer && i < ((ShapeContainer) shape).getShapeCount(); i++) {
            DrawingShape part = ((ShapeContainer) shape).getShape(i);
            if (part instanceof PictureShape) {
                writeBinData(xml, partImageName(part), ((PictureShape) part).getImage());
            }
            writePartImages(xml, part);
        }
    }

    private static boolean isNote(Element element) {
        XML.Tag tag = ExportSupport.tagOf(element);
        return tag == XML.Tag.FOOTNOTE || tag == XML.Tag.endnote;
    }

    /**
     * Tells whether a run holds only the number the layout fills in (a note's reference mark).
     */
    private boolean isMarkRun(Element run) {
        return run.getEnd() - run.getStart() == 1
                && getModel().getText(run.getStart(), 1).charAt(0) == XMLDocument.CONTENT_CHARS[0];
    }

    /**
     * Writes a branch inside a paragraph: a note, or another element with its children.
     */
    private void writeInline(XmlBuffer xml, Element element) throws IOException {
        XML.Tag tag = ExportSupport.tagOf(element);
        if (tag == XML.Tag.FOOTNOTE || tag == XML.Tag.endnote) {
            boolean endnote = tag == XML.Tag.endnote;
            String name = endnote ? "w:endnote" : "w:footnote";
            String outerMark = noteMark;
            noteMark = endnote ? "w:endnoteRef" : "w:footnoteRef";
            if (packaged) {
                int id = ++noteCount;
                XmlBuffer notes = endnote ? endnotes : footnotes;
                notes.start(name).attribute("w:id", Integer.toString(id)).newline();
                writeBlocks(notes, element, null);
                notes.end(name).newline();
                xml.start("w:r");
                if (referenceMark != null) {
                    writeRunProperties(xml, referenceMark.getAttributes(), true, convertedRun(referenceMark));
                }
                xml.start(endnote ? "w:endnoteReference" : "w:footnoteReference")
                        .attribute("w:id", Integer.toString(id))
                        .end(endnote ? "w:endnoteReference" : "w:footnoteReference").end("w:r");
            } else {
                xml.start("w:r");
                if (referenceMark != null) {
                    writeRunProperties(xml, referenceMark.getAttributes(), true, convertedRun(referenceMark));
                }
                xml.start(name);
                if (Boolean.TRUE.equals(element.getAttributes().getAttribute(ModelUtil.SUPPRESS_REF))) {
                    xml.attribute("w:suppressRef", "on");
                }
                xml.newline();
                writeBlocks(xml, element, null);
                xml.end(name).end("w:r");
            }
            referenceMark = null;
            noteMark = outerMark;
            return;
        }
        if (tag == null || packaged) {
            // drawings and the model's own elements: their text, as runs of the paragraph
            for (int i = 0; i < element.getChildCount(); i++) {
                Element child = element.getChild(i);
                if (includes(child) && child.isLeaf()) {
                    writeRun(xml, child);
                }
            }
            return;
        }
        boolean inRun = tag == XML.Tag.PICT || tag == XML.Tag.OBJECT;
        if (inRun) {
            xml.start("w:r");
        }
        xml.start(tag.getName());
        Map<String, String> shapeValues = shapeAttributes(element.getAttributes());
        for (Map.Entry<String, String> value : shapeValues.entrySet()) {
            if (value.getValue() != null) {
                xml.attribute(value.getKey(), value.getValue());
            }
        }
        writeRawAttributes(xml, element.getAttributes(), new java.util.HashSet<String>(shapeValues.keySet()));
        if (tag == XML.Tag.PICT) {
            for (int i = 0; i < element.getChildCount(); i++) {
                Element child = element.getChild(i);
                writeImageData(xml, child);
                writePartImages(xml, child.getAttributes().isDefined(ModelUtil.SHAPE) ? ModelUtil.getDrawingShape(child.getAttributes()) : null);
            }
        }
        DrawingShape drawn = element.getAttributes().isDefined(ModelUtil.SHAPE) ? ModelUtil.getDrawingShape(element.getAttributes()) : null;
        if (drawn != null) {
            writeShapeParts(xml, element, drawn);
        }
        Object shape = local(element.getAttributes(), ModelUtil.SHAPE);
        for (int i = 0; i < element.getChildCount(); i++) {
            Element child = element.getChild(i);
            if (!includes(child)) {
                continue;
            }
            if (child.isLeaf()) {
                writeRun(xml, child);
            } else if (ExportSupport.tagOf(child) == XML.Tag.PARAGRAPH) {
                writeParagraph(xml, child, null);
            } else if (drawn instanceof ShapeContainer) {
                continue;
            } else if (ExportSupport.tagOf(child) == XML.Tag.TEXTBOX_CONTENT) {
                // the text of a text box, in its frame with the frame's margins
                Margins margins = shape instanceof XMLReader.ShapeData ? ((XMLReader.ShapeData) shape).getFrame().getMargins() : null;
                xml.start("v:textbox");
                if (margins != null) {
                    Insets in = margins.getInsets();
                    xml.attribute("inset", points(in.left) + "," + points(in.top) + "," + points(in.right) + "," + points(in.bottom));
                }
                writeInline(xml, child);
                xml.end("v:textbox");
            } else {
                writeInline(xml, child);
            }
        }
        if (shape instanceof XMLReader.ShapeData && ((XMLReader.ShapeData) shape).getImageId() >= 0) {
            xml.start("v:imagedata").attribute("src", imageName(((XMLReader.ShapeData) shape).getImageId()));
            Object picture = ((XMLReader.ShapeData) shape).getShape();
            CropInfo crop = picture instanceof PictureShape && ((PictureShape) picture).getImageFormat() != null
                    ? ((PictureShape) picture).getImageFormat().getCrop() : null;
            double[] sides = crop != null ? new double[] {crop.getTop(), crop.getLeft(), crop.getBottom(), crop.getRight()} : new double[0];
            String[] names = {"croptop", "cropleft", "cropbottom", "cropright"};
            for (int i = 0; i < sides.length; i++) {
                if (sides[i] != 0) {
                    // in 65536ths, as VML writes a fraction
                    xml.attribute(names[i], Math.round(sides[i] * 65536) + "f");
                }
            }
            xml.end("v:imagedata");
        }
        xml.end(tag.getName());
        if (inRun) {
            xml.end("w:r");
        }
    }

    // ---------------------------------------------------------------- runs

    private void writeRun(XmlBuffer xml, Element run) throws IOException {
        String text = getWrittenText(run);
        XmlBuffer content = new XmlBuffer();
        StringBuffer pending = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                continue;
            }
            if (c == XMLDocument.FIELD_BEGIN[0] || c == XMLDocument.FIELD_SEPARATE[0]
                    || c == XMLDocument.FIELD_END[0]) {
                flushText(content, pending);
                String type;
                if (c == XMLDocument.FIELD_BEGIN[0]) {
                    type = "begin";
                    fields.add(Boolean.TRUE);
                } else if (c == XMLDocument.FIELD_SEPARATE[0]) {
                    type = "separate";
                    if (!fields.isEmpty()) {
                        fields.set(fields.size() - 1, Boolean.FALSE);
                    }
                } else {
                    type = "end";
                    if (!fields.isEmpty()) {
                        fields.remove(fields.size() - 1);
                    }
                }
                content.start("w:fldChar").attribute("w:fldCharType", type).end("w:fldChar");
            } else if (c == '\t') {
                flushText(content, pending);
                content.start("w:tab").end("w:tab");
            } else if (c == XMLDocument.CONTENT_CHARS[0] && ModelUtil.getKind(run.getAttributes()) == ModelUtil.KIND_PAGE_NUMBER) {
                flushText(content, pending);
                content.start("w:pgNum").end("w:pgNum");
            } else if (c == XMLDocument.CONTENT_CHARS[0] && noteMark != null) {
                flushText(content, pending);
                content.start(noteMark).end(noteMark);
            } else if (c == XMLDocument.PLACEHOLDER_CONTENT[0]) {
                flushText(content, pending);
                content.start("w:softHyphen").end("w:softHyphen");
            } else if (ExportSupport.isBreak(c)) {
                flushText(content, pending);
                content.start("w:br");
                if (c == XMLDocument.PAGE_BREAK[0]) {
                    content.attribute("w:type", "page");
                } else if (c == XMLDocument.COLUMN_BREAK[0]) {
                    content.attribute("w:type", "column");
                }
                content.end("w:br");
            } else if (!ExportSupport.isMark(c)) {
                pending.append(c);
            }
        }
        flushText(content, pending);
        String body = content.toString();
        if (body.length() == 0) {
            return;
        }
        xml.start("w:r");
        writeRunProperties(xml, run.getAttributes(), true, convertedRun(run));
        xml.raw(body);
        xml.end("w:r");
    }

    private void flushText(XmlBuffer content, StringBuffer pending) {
        if (pending.length() == 0) {
            return;
        }
        String name = isInFieldCode() ? "w:instrText" : "w:t";
        content.start(name);
        if (packaged && (pending.charAt(0) == ' ' || pending.charAt(pending.length() - 1) == ' ')) {
            content.attribute("xml:space", "preserve");
        }
        content.text(pending.toString()).end(name);
        pending.setLength(0);
    }

    private boolean isInFieldCode() {
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).booleanValue()) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- properties

    /**
     * Writes w:pPr: the paragraph's (or a style's) own properties, the properties of the section
     * it ends and the run properties of its mark.
     */
    void writeParagraphProperties(XmlBuffer xml, AttributeSet2 a, Element endsSection,
            Element mark) throws IOException {
        writeParagraphProperties(xml, a, endsSection, mark, null);
    }

    /**
     * Writes w:pPr, taking the properties the paragraph's conversion holds from it when it is
     * given.
     */
    private void writeParagraphProperties(XmlBuffer xml, AttributeSet2 a, Element endsSection,
            Element mark, ParagraphProperties converted) throws IOException {
        XmlBuffer props = new XmlBuffer();
        boolean element = a != null && ModelUtil.getTag(a) == XML.Tag.PARAGRAPH;
        if (element) {
            // the style the paragraph has now, not the id read with it
            Object style = a.isDefined(ModelUtil.PARENT_STYLE) ? a.getAttribute(ModelUtil.PARENT_STYLE) : null;
            if (style instanceof Properties && isStyle((Properties) style)
                    && !"character".equals(((Properties) style).getAttribute(AttributeName.wType))) {
                props.value("w:pStyle", styleIdOf((Properties) style));
            }
        }
        for (String name : PARAGRAPH_PROPERTIES) {
            if (converted != null && writeConverted(props, name, converted)
                    || element && name.equals("w:pStyle")) {
                continue;
            } else if (name.equals("w:listPr")) {
                writeListMembership(props, a);
            } else if (name.equals("w:spacing")) {
                writeParagraphSpacing(props, a);
            } else if (name.equals("w:ind")) {
                writeIndents(props, a);
            } else if (name.equals("w:shd")) {
                writeProperty(props, a, name, ModelUtil.SHADING);
            } else if (name.equals("w:tabs")) {
                writeTabs(props, a);
            } else {
                writeProperty(props, a, name);
            }
        }
        if (mark != null) {
            writeRunProperties(props, mark.getAttributes(), false, convertedRun(mark));
        }
        if (endsSection != null) {
            writeSectionProperties(props, endsSection);
        }
        String body = props.toString();
        if (body.length() > 0) {
            xml.start("w:pPr").raw(body).end("w:pPr");
        }
    }

    /** the w:jc values of the writefilter's alignment codes (ParagraphProperties.setAlignment) */
    private static final String[] CONVERTED_ALIGNMENTS = {"left", "right", "center"};

    /**
     * Writes a paragraph property from the paragraph's conversion, when the conversion holds it;
     * false when the writer's own code is to write it from the attributes.
     */
    private boolean writeConverted(XmlBuffer xml, String name, ParagraphProperties p) {
        Object indent = p.getIndent();
        if (name.equals("w:keepNext") && p.getKeepNext() != null) {
            xml.value(name, p.getKeepNext().booleanValue() ? null : "off");
        } else if (name.equals("w:keepLines") && p.getKeepLines() != null) {
            xml.value(name, p.getKeepLines().booleanValue() ? null : "off");
        } else if (name.equals("w:pBdr") && p.getBorder() instanceof BorderSet) {
            writeBorders(xml, name, (BorderSet) p.getBorder());
        } else if (name.equals("w:shd") && p.getShading() instanceof BorderStyles) {
            BorderStyles shading = (BorderStyles) p.getShading();
            writeShading(xml, name, shading.pattern, shading.color, shading.fill);
        } else if (name.equals("w:ind")
                && (indent instanceof int[] || p.getRightIndent() != null || p.getFirstLine() != null)) {
            xml.start(name);
            if (indent instanceof int[]) {
                // the left, right and first line indents, when the paragraph holds its left one
                xml.attribute("w:left", Integer.toString(((int[]) indent)[0]));
            }
            if (p.getRightIndent() != null) {
                xml.attribute("w:right", p.getRightIndent());
            }
            if (p.getFirstLine() != null && p.getFirstLine().intValue() < 0) {
                xml.attribute("w:hanging", Integer.toString(-p.getFirstLine().intValue()));
            } else if (p.getFirstLine() != null) {
                xml.attribute(packaged ? "w:firstLine" : "w:first-line", p.getFirstLine());
            }
            xml.end(name);
        } else if (name.equals("w:jc") && p.getAlignment() != null) {
            xml.value(name, CONVERTED_ALIGNMENTS[p.getAlignment().intValue()]);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Writes w:ind from the indents the paragraph holds itself.
     */
    private void writeIndents(XmlBuffer xml, AttributeSet2 a) {
        Object left = local(a, ModelUtil.LEFT_INDENT);
        Object right = local(a, ModelUtil.RIGHT_INDENT);
        Object first = local(a, ModelUtil.FIRST_LINE_INDENT);
        if (left == null && right == null && first == null) {
            return;
        }
        xml.start("w:ind");
        if (left != null) {
            xml.attribute("w:left", left);
        }
        if (right != null) {
            xml.attribute("w:right", right);
        }
        if (first instanceof Integer && ((Integer) first).intValue() < 0) {
            xml.attribute("w:hanging", Integer.toString(-((Integer) first).intValue()));
        } else if (first != null) {
            xml.attribute(packaged ? "w:firstLine" : "w:first-line", first);
        }
        xml.end("w:ind");
    }

    /**
     * Writes w:spacing from the spacing the paragraph holds itself.
     */
    private void writeParagraphSpacing(XmlBuffer xml, AttributeSet2 a) {
        Object before = local(a, ModelUtil.SPACE_BEFORE);
        Object after = local(a, ModelUtil.SPACE_AFTER);
        Object line = local(a, ModelUtil.LINE_SPACING);
        Object rule = local(a, ModelUtil.LINE_RULE);
        if (before == null && after == null && line == null) {
            return;
        }
        xml.start("w:spacing");
        if (before != null) {
            xml.attribute("w:before", before);
        }
        if (after != null) {
            xml.attribute("w:after", after);
        }
        if (line != null) {
            xml.attribute("w:line", line);
            if (rule != null) {
                xml.attribute(packaged ? "w:lineRule" : "w:line-rule",
                        packaged && rule.toString().equals("at-least") ? "atLeast" : rule);
            }
        }
        xml.end("w:spacing");
    }

    /** the w:val of a tab stop by its kind, and of its leader, as TabsHandler reads them */
    private static final String[] TAB_TYPES = {"left", "center", "right", "decimal", "bar", "list"};

    private static final String[] TAB_LEADERS = {"none", "dot", "hyphen", "underscore", "heavy", "middle-dot"};

    /**
     * Writes w:tabs from the tab stops the paragraph (or style) holds itself; a stop it inherits
     * and does not hold is cleared.
     */
    private void writeTabs(XmlBuffer xml, AttributeSet2 a) {
        RulerUnit tabs = local(a, ModelUtil.TABS_KEY) instanceof RulerUnit ? (RulerUnit) local(a, ModelUtil.TABS_KEY) : null;
        if (tabs == null) {
            return;
        }
        RulerUnit inherited = ModelUtil.getTabStops(a.getResolveParent(), null);
        xml.start("w:tabs");
        for (int i = 0; i < inherited.getTabCount(); i++) {
            if (indexOfTab(tabs, inherited.getTab(i).getPosition()) < 0) {
                xml.start("w:tab").attribute("w:val", "clear")
                        .attribute("w:pos", Integer.toString(inherited.getTab(i).getPosition())).end("w:tab");
            }
        }
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabStop tab = tabs.getTab(i);
            String type = TAB_TYPES[Math.max(0, Math.min(tab.getType(), TAB_TYPES.length - 1))];
            String leader = TAB_LEADERS[Math.max(0, Math.min(tab.getLeader(), TAB_LEADERS.length - 1))];
            xml.start("w:tab").attribute("w:val", packaged && type.equals("list") ? "num" : type);
            if (tab.getLeader() > 0) {
                xml.attribute("w:leader", packaged && leader.equals("middle-dot") ? "middleDot" : leader);
            }
            xml.attribute("w:pos", Integer.toString(tab.getPosition())).end("w:tab");
        }
        xml.end("w:tabs");
    }

    private static int indexOfTab(RulerUnit tabs, int position) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tabs.getTab(i).getPosition() == position) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Writes w:lang from the languages the run holds itself.
     */
    private void writeLanguage(XmlBuffer xml, AttributeSet2 a) {
        Object[] languages = {local(a, ModelUtil.LANGUAGE), local(a, AttributeName.wFareast),
            local(a, AttributeName.wBidi)};
        String[] names = {"w:val", packaged ? "w:eastAsia" : "w:fareast", "w:bidi"};
        if (languages[0] == null && languages[1] == null && languages[2] == null) {
            return;
        }
        xml.start("w:lang");
        for (int i = 0; i < names.length; i++) {
            if (languages[i] != null) {
                xml.attribute(names[i], languages[i]);
            }
        }
        xml.end("w:lang");
    }

    /**
     * Writes w:rPr: the run's character style, fonts and properties.
     */
    void writeRunProperties(XmlBuffer xml, AttributeSet2 a, boolean element) {
        writeRunProperties(xml, a, element, null);
    }

    /**
     * The properties of a run's conversion, or null when the writer has no conversion.
     */
    private RunProperties convertedRun(Element run) {
        return conversion != null ? conversion.getRunProperties(run) : null;
    }

    /**
     * Writes w:rPr, taking the properties the run's conversion holds from it when it is given.
     */
    private void writeRunProperties(XmlBuffer xml, AttributeSet2 a, boolean element,
            RunProperties converted) {
        XmlBuffer props = new XmlBuffer();
        if (element) {
            Object id = local(a, ModelUtil.CHARACTER_STYLE);
            Object style = local(a, ModelUtil.PARENT_STYLE);
            if (id instanceof String) {
                props.value("w:rStyle", id);
            } else if (style instanceof Properties
                    && "character".equals(((Properties) style).getAttribute(AttributeName.wType))) {
                props.value("w:rStyle", styleIdOf((Properties) style));
            }
        }
        for (String name : RUN_PROPERTIES) {
            if (name.equals("w:rStyle")) {
                continue;
            } else if (converted != null && writeConverted(props, name, converted, a)) {
                continue;
            } else if (name.equals("w:rFonts")) {
                writeFonts(props, name, a, converted);
            } else if (name.equals("w:spacing")) {
                writeProperty(props, a, name, ModelUtil.CHARACTER_SPACING);
            } else if (name.equals("w:shd")) {
                writeProperty(props, a, name, ModelUtil.RUN_SHADING);
            } else if (name.equals("w:bdr")) {
                writeProperty(props, a, name, ModelUtil.RUN_BORDER);
            } else if (name.equals("w:lang")) {
                writeLanguage(props, a);
            } else {
                writeProperty(props, a, name);
            }
        }
        String body = props.toString();
        if (body.length() > 0) {
            xml.start("w:rPr").raw(body).end("w:rPr");
        }
    }

    /**
     * Writes a run property from the run's conversion, when the conversion holds it; false when
     * the writer's own code is to write it from the attributes. An automatic colour, which the
     * conversion gives as black, is left to the writer's code.
     */
    private boolean writeConverted(XmlBuffer xml, String name, RunProperties r, AttributeSet2 a) {
        Boolean on = name.equals("w:b") ? r.getBold() : name.equals("w:i") ? r.getItalic()
                : name.equals("w:strike") ? r.getStrike() : null;
        Integer number = name.equals("w:sz") ? r.getFontSize() : name.equals("w:spacing")
                ? r.getSpacing() : name.equals("w:w") ? r.getScale() : null;
        if (on != null) {
            xml.value(name, on.booleanValue() ? null : "off");
        } else if (number != null) {
            xml.value(name, number);
        } else if (name.equals("w:color") && r.getColor() != null
                && !"auto".equals(local(a, ModelUtil.COLOR_KEY))) {
            xml.value(name, hex(colorOf(r.getColor())));
        } else if (name.equals("w:highlight") && r.getHighlight() != null) {
            xml.value(name, ModelUtil.HIGHLIGHT_TYPES[r.getHighlight().intValue()]);
        } else if (name.equals("w:shd") && r.getShading() != null) {
            Shading shading = r.getShading();
            writeShading(xml, name, shading.getPattern(), colorOf(shading.getForeground()),
                    colorOf(shading.getFill()));
        } else {
            return false;
        }
        return true;
    }

    private static Color colorOf(ColorValue value) {
        return value != null ? new Color(value.getRGB()) : null;
    }

    /**
     * Writes w:rFonts (or w:defaultFonts); the Latin font comes from the run's conversion when it
     * holds one.
     */
    private void writeFonts(XmlBuffer xml, String name, AttributeSet2 a, RunProperties converted) {
        Object ascii = converted != null && converted.getFontName() != null
                ? converted.getFontName() : local(a, ModelUtil.FONT_ASCII);
        Object fareast = local(a, ModelUtil.FONT_FAREAST);
        Object hansi = local(a, ModelUtil.FONT_H_ANSI);
        Object cs = local(a, ModelUtil.FONT_CS);
        Object hint = local(a, ModelUtil.FONT_HINT);
        if (ascii == null && fareast == null && hansi == null && cs == null && hint == null) {
            return;
        }
        xml.start(name);
        if (ascii != null) {
            xml.attribute("w:ascii", ascii);
        }
        if (fareast != null) {
            xml.attribute(packaged ? "w:eastAsia" : "w:fareast", fareast);
        }
        if (hansi != null) {
            xml.attribute(packaged ? "w:hAnsi" : "w:h-ansi", hansi);
        }
        if (cs != null) {
            xml.attribute("w:cs", cs);
        }
        if (hint != null) {
            xml.attribute("w:hint", hint);
        }
        xml.end(name);
    }

    /**
     * Writes w:sectPr from the section's properties.
     */
    void writeSectionProperties(XmlBuffer xml, Element section) throws IOException {
        xml.start("w:sectPr");
        // the headers and footers, kept as the children of the section's w:sectPr element
        for (int i = 0; i < section.getChildCount(); i++) {
            Element child = section.getChild(i);
            if (ExportSupport.tagOf(child) != XML.Tag.SECT_PR) {
                continue;
            }
            for (int k = 0; k < child.getChildCount(); k++) {
                Element story = child.getChild(k);
                XML.Tag tag = ExportSupport.tagOf(story);
                if ((tag == XML.Tag.HDR || tag == XML.Tag.ftr) && !packaged) {
                    xml.start(tag.getName());
                    writeRawAttributes(xml, story.getAttributes(), new java.util.HashSet<String>());
                    writeBlocks(xml, story, null);
                    xml.end(tag.getName());
                }
            }
        }
        AttributeSet2 a = section.getAttributes();
        PageLayout page = ModelUtil.getPageLayout(a);
        // the page size, margins and column widths of the section's conversion, when it has one
        SectionProperties converted = conversion != null ? conversion.getSectionProperties(section) : null;
        PageSize size = converted != null ? converted.getPageSize() : null;
        PageMargins pageMargins = converted != null ? converted.getPageMargins() : null;
        for (String name : SECTION_PROPERTIES) {
            if (name.equals("w:pgSz") && size != null) {
                writePageSize(xml, size.getWidth(), size.getHeight(), size.getOrientation());
            } else if (name.equals("w:pgSz") && page != null) {
                writePageSize(xml, page.getWidth(), page.getHeight(), page.getOrientation());
            } else if (name.equals("w:pgMar") && pageMargins != null) {
                writePageMargins(xml, new int[] {pageMargins.getTop(), pageMargins.getRight(),
                    pageMargins.getBottom(), pageMargins.getLeft(), pageMargins.getHeader(),
                    pageMargins.getFooter(), pageMargins.getGutter()});
            } else if (name.equals("w:pgMar") && page != null) {
                Insets margins = page.getMargins();
                writePageMargins(xml, new int[] {margins.top, margins.right, margins.bottom,
                    margins.left, page.getHeaderDistance(), page.getFooterDistance(),
                    page.getGutter()});
            } else if (name.equals("w:vAlign")) {
                writeProperty(xml, a, name, ModelUtil.SECTION_VERTICAL_ALIGNMENT);
            } else if (name.equals("w:cols")) {
                writeColumns(xml, a, converted != null ? converted.getColumns() : null);
            } else if (name.equals("w:pgBorders")) {
                writePageBorders(xml, a);
            } else if (name.equals("w:pgNumType") && local(a, ModelUtil.PAGE_NUMBERING) instanceof ModelUtil.Numbering) {
                xml.start(name).attribute("w:start", Integer.toString(
                        ((ModelUtil.Numbering) local(a, ModelUtil.PAGE_NUMBERING)).getStart())).end(name);
            } else {
                writeProperty(xml, a, name);
            }
        }
        xml.end("w:sectPr");
    }

    private static void writePageSize(XmlBuffer xml, int width, int height, int orientation) {
        xml.start("w:pgSz").attribute("w:w", Integer.toString(width))
                .attribute("w:h", Integer.toString(height));
        if (orientation == 1) {
            xml.attribute("w:orient", "landscape");
        }
        xml.end("w:pgSz");
    }

    /** the attributes of w:pgMar in the order of their values in writePageMargins */
    private static final String[] PAGE_MARGINS = {"w:top", "w:right", "w:bottom", "w:left",
        "w:header", "w:footer", "w:gutter"};

    private static void writePageMargins(XmlBuffer xml, int[] margins) {
        xml.start("w:pgMar");
        for (int i = 0; i < PAGE_MARGINS.length; i++) {
            xml.attribute(PAGE_MARGINS[i], Integer.toString(margins[i]));
        }
        xml.end("w:pgMar");
    }

    /**
     * Writes w:cols from the section's columns: their number, spacing, separator and widths; the
     * widths come from the section's conversion (columns) when it holds them.
     */
    private void writeColumns(XmlBuffer xml, AttributeSet2 a, TableSettings columns) {
        Object count = local(a, ModelUtil.COLUMN_COUNT);
        Object space = local(a, ModelUtil.COLUMN_SPACING);
        Object separator = local(a, XML.getTag("w:sep"));
        Object widths = local(a, ModelUtil.COLUMN_WIDTHS);
        if (count == null && space == null && separator == null && widths == null) {
            return;
        }
        xml.start("w:cols");
        if (count != null) {
            xml.attribute("w:num", count);
        }
        if (space != null) {
            xml.attribute("w:space", space);
        }
        if (Boolean.TRUE.equals(separator)) {
            xml.attribute("w:sep", "on");
        }
        if (columns != null && !columns.getColumns().isEmpty()) {
            if (!columns.isEqualWidth()) {
                xml.attribute("w:equalWidth", "off");
            }
            for (ColumnSetting column : columns.getColumns()) {
                xml.start("w:col").attribute("w:w", Integer.toString(column.getWidth()));
                if (column.getSpacing() != null) {
                    xml.attribute("w:space", column.getSpacing());
                }
                xml.end("w:col");
            }
        } else if (widths instanceof int[] && ((int[]) widths).length > 0) {
            int[] w = (int[]) widths;
            xml.attribute("w:equalWidth", "off");
            for (int i = 0; i < w.length; i += 2) {
                xml.start("w:col").attribute("w:w", Integer.toString(w[i]));
                if (i + 1 < w.length) {
                    xml.attribute("w:space", Integer.toString(w[i + 1]));
                }
                xml.end("w:col");
            }
        }
        xml.end("w:cols");
    }

    /**
     * Writes w:pgBorders from the section's page borders (top, left, bottom, right).
     */
    private void writePageBorders(XmlBuffer xml, AttributeSet2 a) {
        Object value = local(a, ModelUtil.PAGE_BORDERS);
        if (!(value instanceof FrameAttributes)) {
            return;
        }
        FrameAttributes frame = (FrameAttributes) value;
        String[] sides = {"w:top", "w:left", "w:bottom", "w:right"};
        xml.start("w:pgBorders");
        if (frame.getFrom() == FrameAttributes.FROM_CUSTOM) {
            xml.attribute(packaged ? "w:offsetFrom" : "w:offset-from", "page");
        }
        for (int i = 0; frame.sections != null && i < frame.sections.length && i < 4; i++) {
            if (frame.sections[i] != null) {
                writeBorder(xml, sides[i], frame.sections[i]);
            }
        }
        xml.end("w:pgBorders");
    }

    /**
     * Writes the properties of a table, row or cell that are kept under their tags, and the
     * alignment kept under the given key (tables and rows).
     */
    private void writeGenericProperties(XmlBuffer xml, String name, AttributeSet2 a,
            Object alignment) {
        XmlBuffer props = new XmlBuffer();
        if (alignment != null) {
            writeProperty(props, a, "w:jc", alignment);
        }
        if (name.equals("w:tblPr")) {
            writeProperty(props, a, "w:tblCellSpacing", ModelUtil.CELL_SPACING);
        }
        Object margins = local(a, ModelUtil.CELL_MARGINS);
        if (margins instanceof int[] && ((int[]) margins).length == 4) {
            String container = name.equals("w:tblPr") ? "w:tblCellMar" : "w:tcMar";
            String[] sides = {"w:top", "w:left", "w:bottom", "w:right"};
            props.start(container);
            for (int i = 0; i < 4; i++) {
                props.start(sides[i]).attribute("w:w", Integer.toString(((int[]) margins)[i]))
                        .attribute("w:type", "dxa").end(sides[i]);
            }
            props.end(container);
        }
        // in the order of their names, so that a set written twice gives the same text
        java.util.TreeSet<String> keys = new java.util.TreeSet<String>();
        for (Enumeration e = a.getAttributeNames(); e.hasMoreElements();) {
            Object key = e.nextElement();
            if (key instanceof XML.Tag && !key.toString().equals(name) && key != ModelUtil.TABLE_GRID) {
                keys.add(key.toString());
            }
        }
        for (String key : keys) {
            writeProperty(props, a, key);
        }
        writeProperty(props, a, "w:shd", ModelUtil.SHADING);
        Object nested = local(a, XML.getTag(name));
        if (nested instanceof AttributeSet2) {
            for (Enumeration e = ((AttributeSet2) nested).getAttributeNames(); e.hasMoreElements();) {
                Object key = e.nextElement();
                if (key instanceof XML.Tag) {
                    writeProperty(props, (AttributeSet2) nested, key.toString());
                }
            }
        }
        String body = props.toString();
        if (body.length() > 0) {
            xml.start(name).raw(body).end(name);
        }
    }

    /**
     * Writes the property kept under the tag of the given name, when the set holds it itself: an
     * on/off property as the empty element (w:val="off" when off), a number or a word as its
     * w:val, a set as an element with the set's properties as children.
     */
    void writeProperty(XmlBuffer xml, AttributeSet2 a, String name) {
        XML.Tag tag = XML.getTag(name);
        if (!isStructure(tag)) {
            writeProperty(xml, a, name, tag);
        }
    }

    /**
     * Writes the property kept under the key as the element of the given name.
     */
    void writeProperty(XmlBuffer xml, AttributeSet2 a, String name, Object key) {
        Object value = local(a, key);
        if (value == null) {
            return;
        }
        String written = packaged ? packageName(name) : name;
        if (value instanceof Boolean) {
            xml.value(written, ((Boolean) value).booleanValue() ? null : "off");
        } else if (value instanceof Integer && WIDTHS.contains(name)) {
            // a "pct" width is kept as minus its fiftieths of a percent (XMLReader.widthValue)
            int w = ((Integer) value).intValue();
            xml.start(written).attribute("w:w", Integer.valueOf(Math.abs(w))).attribute("w:type", w < 0 ? "pct" : "dxa").end(written);
        } else if (value instanceof Integer) {
            String[] words = ModelUtil.enumValues(key);
            int code = ((Integer) value).intValue();
            xml.value(written, words != null && code >= 0 && code < words.length ? words[code] : value);
        } else if (value instanceof String) {
            xml.value(written, value);
        } else if (value instanceof Color) {
            xml.value(written, hex((Color) value));
        } else if (value instanceof BorderSet) {
            writeBorders(xml, written, (BorderSet) value);
        } else if (value instanceof BorderStyle) {
            writeBorder(xml, written, (BorderStyle) value);
        } else if (value instanceof BorderStyles) {
            BorderStyles shading = (BorderStyles) value;
            writeShading(xml, written, shading.pattern, shading.color, shading.fill);
        } else if (value instanceof AlphaSequenceFormat && !packaged) {
            // how notes are numbered; where they go only for endnotes
            String[] values = ((AlphaSequenceFormat) value).getValues();
            String[] names = {"w:pos", "w:numFmt", "w:numStart", "w:numRestart"};
            xml.start(written);
            for (int i = name.equals("w:endnotePr") ? 0 : 1; i < names.length; i++) {
                xml.value(names[i], values[i]);
            }
            xml.end(written);
        } else if (value instanceof FrameProperties && !packaged) {
            // a paragraph's frame, its attributes as read
            FrameProperties f = (FrameProperties) value;
            Object[] values = {f.getDrop(), f.getLines(), f.getWidth(), f.getHeight(), f.getVspace(), f.getHspace(),
                f.getWrap(), f.getHanchor(), f.getVanchor(), f.getX(), f.getXalign(), f.getY(), f.getYalign(),
                f.getHrule(), f.getLock()};
            xml.start(written);
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null) {
                    xml.attribute(FramePropertiesHandler.ATTRIBUTES[i].toString(), values[i]);
                }
            }
            xml.end(written);
        } else if (value instanceof AttributeSet2) {
            AttributeSet2 set = (AttributeSet2) value;
            xml.start(written);
            for (Enumeration e = set.getAttributeNames(); e.hasMoreElements();) {
                Object k = e.nextElement();
                Object v = set.getAttribute(k);
                if (k instanceof AttributeName && (v instanceof String || v instanceof Integer)) {
                    xml.attribute(k.toString(), v);
                }
            }
            for (Enumeration e = set.getAttributeNames(); e.hasMoreElements();) {
                Object k = e.nextElement();
                if (k instanceof XML.Tag) {
                    writeProperty(xml, set, k.toString());
                }
            }
            xml.end(written);
        }
    }

    /** the elements of a width in twips (w:w with w:type="dxa"), or in fiftieths of a percent ("pct") */
    private static final List<String> WIDTHS = Arrays.asList(new String[] {"w:tcW", "w:tblW",
        "w:tblInd", "w:wBefore", "w:wAfter", "w:tblCellSpacing"});

    /** the sides of a paragraph's borders, at the index of their BorderStyle in a BorderSet */
    private static final String[] PARAGRAPH_SIDES = {"w:top", "w:left", "w:bottom", "w:right",
        "w:between", "w:bar"};

    /** the sides of a table's or cell's borders */
    private static final String[] TABLE_SIDES = {"w:top", "w:left", "w:bottom", "w:right",
        "w:insideH", "w:insideV", "w:tl2br", "w:tr2bl"};

    private void writeBorders(XmlBuffer xml, String name, BorderSet borders) {
        String[] sides = name.equals("w:pBdr") ? PARAGRAPH_SIDES : TABLE_SIDES;
        xml.start(name);
        for (int i = 0; borders.sections != null && i < borders.sections.length && i < sides.length; i++) {
            if (borders.sections[i] != null) {
                writeBorder(xml, sides[i], borders.sections[i]);
            }
        }
        xml.end(name);
    }

    private static void writeShading(XmlBuffer xml, String name, int pattern, Color color,
            Color fill) {
        String[] patterns = ModelUtil.SHADING_PATTERNS;
        xml.start(name).attribute("w:val", pattern >= 0 && pattern < patterns.length
                ? patterns[pattern] : "clear");
        xml.attribute("w:color", hex(color)).attribute("w:fill", hex(fill)).end(name);
    }

    private static void writeBorder(XmlBuffer xml, String name, BorderStyle border) {
        String[] types = ModelUtil.BORDER_TYPES;
        xml.start(name).attribute("w:val", border.style >= 0 && border.style < types.length
                ? types[border.style] : "single");
        xml.attribute("w:sz", Integer.toString(border.size))
                .attribute("w:space", Integer.toString(border.space))
                .attribute("w:color", hex(border.color));
        if (border.shadow) {
            xml.attribute("w:shadow", "on");
        }
        xml.end(name);
    }

    /**
     * A colour as WordML writes it: "RRGGBB", or "auto" for none.
     */
    static String hex(Color color) {
        return color != null ? String.format("%06X", color.getRGB() & 0xffffff) : "auto";
    }

    /**
     * Tells whether a tag names an element of the document tree rather than a property.
     */
    private static boolean isStructure(XML.Tag tag) {
        return tag == XML.Tag.PARAGRAPH || tag == XML.Tag.RUN || tag == XML.Tag.TABLE
                || tag == XML.Tag.TR || tag == XML.Tag.TABLE_CELL || tag == XML.Tag.SECTION
                || tag == XML.Tag.body || tag == XML.Tag.STYLE_ID || tag == XML.Tag.NAME
                || tag == XML.Tag.ALIAS || tag == XML.Tag.NEXT;
    }

    /**
     * The name of a 2003 element in a package, where the two differ.
     */
    private static String packageName(String name) {
        if (name.equals("w:listPr")) {
            return "w:numPr";
        }
        if (name.equals("w:vmerge")) {
            return "w:vMerge";
        }
        if (name.equals("w:b-cs")) {
            return "w:bCs";
        }
        if (name.equals("w:i-cs")) {
            return "w:iCs";
        }
        if (name.equals("w:sz-cs")) {
            return "w:szCs";
        }
        if (name.equals("w:supressLineNumbers")) {
            return "w:suppressLineNumbers";
        }
        return name;
    }

    /**
     * A value the set holds itself, not one it resolves through a style or a parent.
     */
    static Object local(AttributeSet2 a, Object key) {
        return a.isDefined(key) ? a.getAttribute(key) : null;
    }
}
