/*
 * Reads the WordML resource sample.xml into a new XMLDocument before each test, and checks what
 * XMLReader puts into the element tree and its attributes. This covers paragraph text, runs,
 * styles, lists, tables, page layout, headers, footnotes, fields and pictures. Some tests replace
 * the document with one read from an inline string, and the helpers then work on that document.
 * The last tests insert a fragment through StyleLoader at an offset, open a document whose DTD is
 * missing, and read malformed XML.
 */
package com.tf.write.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.tf.drawing.PictureShape;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

/**
 * Reading a WordML 2003 document (src/test/resources/wordml/sample.xml), and one with an arc,
 * and inserting a fragment.
 */
class XMLReaderTest {

    /**
     * Tests that read their own XML assign this field, so all, text and indexOf follow the new
     * document.
     */
    private XMLDocument doc;

    @BeforeEach
    void read() throws Exception {
        doc = new XMLDocument();
        try (InputStream in = getClass().getResourceAsStream("/wordml/sample.xml")) {
            XMLReader.read(in, doc);
        }
    }

    /** The elements of the tag, in document order. */
    private List<Element> all(XML.Tag tag) {
        List<Element> found = new ArrayList<Element>();
        collect(doc.getRootElement(), tag, found);
        return found;
    }

    private static void collect(Element e, XML.Tag tag, List<Element> found) {
        // Each element is checked before its children, so the list comes out in document order
        // with parents before their children.
        if (ModelUtil.getTag(e.getAttributes()) == tag) {
            found.add(e);
        }
        // The leaf check comes first, so a leaf is never asked for its children.
        for (int i = 0; !e.isLeaf() && i < e.getChildCount(); i++) {
            collect(e.getChild(i), tag, found);
        }
    }

    private String text(Element e) {
        return doc.getText(e.getStart(), e.getEnd() - e.getStart());
    }

    private int indexOf(String s) {
        // This is the first occurrence in the whole text, or -1 when the string is absent.
        return doc.getText(0, doc.getLength()).indexOf(s);
    }

    @Test
    void readsTheTextOfTheParagraphs() {
        List<Element> sections = all(XML.Tag.SECTION);
        assertEquals(1, sections.size());
        Element first = sections.get(0).getChild(0);
        assertEquals(XML.Tag.PARAGRAPH, ModelUtil.getTag(first.getAttributes()));
        assertEquals("Hello world\n", text(first));
        assertEquals("Title\n", text(sections.get(0).getChild(1)));
    }

    @Test
    void readsABoldRun() {
        AttributeSet2 hello = doc.getCharacterElement(indexOf("Hello")).getAttributes();
        AttributeSet2 world = doc.getCharacterElement(indexOf("world")).getAttributes();
        assertTrue(!ModelUtil.isBold(hello));
        assertTrue(ModelUtil.isBold(world));
        assertTrue(ModelUtil.isItalic(world));
        // The alpha byte is masked off so that only the red, green and blue values are compared.
        assertEquals(0xFF0000, ModelUtil.getForeground(world).getRGB() & 0xFFFFFF);
    }

    @Test
    void readsAParagraphStyle() {
        Element title = doc.getParagraphElement(indexOf("Title"));
        // The paragraph's style is stored under PARENT_STYLE. It has the display name "heading 1",
        // the id "Heading1", Normal as its parent, and Normal as its next style.
        Properties style = (Properties) title.getAttributes().getAttribute(ModelUtil.PARENT_STYLE);
        assertEquals("heading 1", style.getName());
        assertEquals("Heading1", style.getStyleId());
        assertTrue(ModelUtil.isBold(doc.getCharacterElement(indexOf("Title")).getAttributes()));
        assertEquals(32, ModelUtil.getFontSize(title.getAttributes()));
        assertEquals(1, ModelUtil.getAlignment(title.getAttributes()));
        Properties normal = doc.getStyleSheet().getStyle("Normal");
        assertEquals(normal, style.getParent());
        assertEquals("Normal", ((NamedStyle) style).getNextStyleName());
        assertEquals(24, ModelUtil.getFontSize(doc.getParagraphElement(0).getAttributes()));
    }

    @Test
    void aRunResolvesItsCharacterStyleThenItsParagraphsStylesUnderADefaultCharacterStyle() throws Exception {
        // Normal is the default paragraph style with size 24, and Title is based on it with size
        // 40. The character style Red is based on the default character style and sets only the
        // colour.
        String xml = "<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\"><w:styles>"
                + "<w:style w:type=\"paragraph\" w:default=\"on\" w:styleId=\"Normal\"><w:rPr><w:sz w:val=\"24\"/></w:rPr></w:style>"
                + "<w:style w:type=\"character\" w:default=\"on\" w:styleId=\"DefaultParagraphFont\"/>"
                + "<w:style w:type=\"paragraph\" w:styleId=\"Title\"><w:basedOn w:val=\"Normal\"/><w:rPr><w:sz w:val=\"40\"/></w:rPr></w:style>"
                + "<w:style w:type=\"character\" w:styleId=\"Red\"><w:basedOn w:val=\"DefaultParagraphFont\"/>"
                + "<w:rPr><w:color w:val=\"FF0000\"/></w:rPr></w:style></w:styles><w:body>"
                + "<w:p><w:pPr><w:pStyle w:val=\"Title\"/></w:pPr><w:r><w:t>Big </w:t></w:r>"
                + "<w:r><w:rPr><w:rStyle w:val=\"Red\"/></w:rPr><w:t>red</w:t></w:r></w:p>"
                + "<w:p><w:r><w:t>Body</w:t></w:r></w:p></w:body></w:wordDocument>";
        doc = new XMLDocument();
        XMLReader.read(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), doc);
        AttributeSet2 red = doc.getCharacterElement(indexOf("red")).getAttributes();
        assertEquals(40, ModelUtil.getFontSize(doc.getCharacterElement(indexOf("Big")).getAttributes()));
        // The "red" run takes size 40 from its paragraph's Title style, because Red sets only the
        // colour.
        assertEquals(40, ModelUtil.getFontSize(red));
        assertEquals(0xFF0000, ModelUtil.getForeground(red).getRGB() & 0xFFFFFF);
        // A paragraph with no w:pStyle falls back to Normal's size of 24.
        assertEquals(24, ModelUtil.getFontSize(doc.getCharacterElement(indexOf("Body")).getAttributes()));
    }

    @Test
    void readsTheListOfAParagraph() {
        Element item = doc.getParagraphElement(indexOf("Item"));
        // The list reference is held in the paragraph's attributes under LIST_INFO.
        CharStyle list = (CharStyle) item.getAttributes().getAttribute(ModelUtil.LIST_INFO);
        assertEquals(1, list.getListId());
        assertEquals(0, list.getLevel());
        assertEquals(720, ModelUtil.getLeftIndent(item.getAttributes()));
        StyleSheet sheet = doc.getStyleSheet();
        Properties definition = sheet.getStyle("\\LISTDEF\\0");
        // The style of list instance 1 has the list definition as its parent.
        assertEquals(definition, sheet.getStyle("\\LIST\\1").getParent());
        assertEquals("12345678", definition.getAttribute(XML.Tag.LIST_ID));
        // The level's style name is stored under a key formed by appending the level number to
        // XML.Tag.LEVEL.
        Properties level = sheet.getStyle((String) definition.getAttribute(XML.Tag.LEVEL + 0));
        assertEquals("%1.", level.getAttribute(XML.Tag.LEVEL_TEXT));
        assertEquals(Integer.valueOf(-360), level.getAttribute(AttributeName.wFirstLine));
    }

    @Test
    void readsATableOfTwoRowsAndTwoColumns() {
        Element table = all(XML.Tag.TABLE).get(0);
        assertEquals(2, table.getChildCount());
        String[][] cells = {{"A1\n", "B1\n"}, {"A2\n", "B2\n"}};
        for (int r = 0; r < 2; r++) {
            Element row = table.getChild(r);
            assertEquals(XML.Tag.TR, ModelUtil.getTag(row.getAttributes()));
            for (int c = 0; c < 2; c++) {
                assertEquals(cells[r][c], text(row.getChild(c)));
            }
            // the mark the reader adds at the end of each row
            Element end = row.getChild(row.getChildCount() - 1);
            assertEquals(7, ModelUtil.getRunType(end.getAttributes()));
        }
        // The grid is an int array of column widths, and the first column is 2000.
        assertEquals(2000, ((int[]) table.getAttributes().getAttribute(ModelUtil.TABLE_GRID))[0]);
        // the cells' widths (w:tcW), and the table's fixed layout and floating place, on the table
        AttributeSet2 a1 = table.getChild(0).getChild(0).getAttributes();
        assertEquals(2000, ModelUtil.getCellWidth(a1).getValue());
        TableWidth b2 = ModelUtil.getCellWidth(table.getChild(1).getChild(1).getAttributes());
        assertEquals(2500, b2.getValue());
        // B2's w:tcW is a percentage, so the type is TYPE_PCT and not twips.
        assertEquals(WidthProperties.TYPE_PCT, b2.getType());
        assertEquals(0, ModelUtil.getLayout(a1));
        assertTrue(ModelUtil.getFloatProperty(table.getAttributes()) instanceof TablePosition);
    }

    @Test
    void readsTextWithEntitiesAsOneRun() {
        // The entities are decoded, and the whole text sits in a single run starting at its first
        // character.
        Element run = doc.getCharacterElement(indexOf("a <b> & c"));
        assertEquals("a <b> & c", text(run));
    }

    @Test
    void readsThePageSizeAndMarginsOfASection() {
        PageLayout page = ModelUtil.getPageLayout(all(XML.Tag.SECTION).get(0).getAttributes());
        assertEquals(11906, page.getWidth());
        assertEquals(16838, page.getHeight());
        assertEquals(1440, page.getMargins().top);
        assertEquals(1800, page.getMargins().left);
        assertEquals(851, page.getHeaderDistance());
    }

    @Test
    void readsAHeader() {
        Element header = all(XML.Tag.HDR).get(0);
        assertEquals("Header text\n", text(header));
        assertEquals("odd", header.getAttributes().getAttribute(AttributeName.wType));
        // The header sits under the section-properties element, and its w:type is "odd".
        assertEquals(XML.Tag.SECT_PR, ModelUtil.getTag(header.getParent().getAttributes()));
    }

    @Test
    void readsAFootnote() {
        Element note = all(XML.Tag.FOOTNOTE).get(0);
        // The note's text begins with the first content character, followed by a space.
        assertEquals(XMLDocument.CONTENT_CHARS[0] + " Note text\n", text(note));
        Element reference = doc.getCharacterElement(note.getStart() - 1);
        // The character just before the note is the reference mark in the text.
        assertEquals(17, ModelUtil.getKind(reference.getAttributes()));
        // The note element is a child of the paragraph that holds "Noted".
        assertEquals(doc.getParagraphElement(indexOf("Noted")), note.getParent());
    }

    @Test
    void readsFields() {
        String all = doc.getText(0, doc.getLength());
        // Each marker is the first character of its array, and it appears in the text as a single
        // character.
        char begin = XMLDocument.FIELD_BEGIN[0];
        char separate = XMLDocument.FIELD_SEPARATE[0];
        char end = XMLDocument.FIELD_END[0];
        // The sequence in the text is begin, instruction, separate, result, end.
        assertTrue(all.contains("Page " + begin + " PAGE " + separate + "1" + end));
        assertTrue(all.contains(begin + " DATE " + separate + "today" + end));
        FieldSpec spec = ModelUtil.getFieldSpec(doc.getCharacterElement(all.indexOf(begin)).getAttributes());
        assertEquals(FieldSpec.PHASE_BEGIN, spec.getPhase());
        assertEquals(" PAGE ", spec.getInstruction());
        // the marks belong to one character: the result is plain text
        assertEquals(null, ModelUtil.getFieldSpec(doc.getCharacterElement(indexOf("today")).getAttributes()));
    }

    @Test
    void readsAPicture() {
        Element shape = all(XML.Tag.shape).get(0);
        // The image id 1 is the key into the drawing group's image store.
        XMLReader.ShapeData data = (XMLReader.ShapeData) shape.getAttributes().getAttribute(ModelUtil.SHAPE);
        assertEquals(1, data.getImageId());
        // The character that stands for the shape has the kind KIND_SHAPE.
        assertEquals(ModelUtil.KIND_SHAPE, ModelUtil.getKind(doc.getCharacterElement(shape.getStart()).getAttributes()));
        assertNotNull(doc.getDrawingGroup().getImageStore().getImage(1));
        assertEquals(XML.Tag.PICT, ModelUtil.getTag(shape.getParent().getAttributes()));
        // the drawing engine gets a picture with the image and the style's size (10pt, in twips)
        PictureShape picture = (PictureShape) ModelUtil.getDrawingShape(shape.getAttributes());
        assertNotNull(picture.getImage());
        assertEquals(new java.awt.Rectangle(0, 0, 200, 200), picture.getBounds());
    }

    @Test
    void readsAnArcAsAShapeOfItsOwnInTheText() throws Exception {
        String xml = "<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\""
                + " xmlns:v=\"urn:schemas-microsoft-com:vml\"><w:body><w:p><w:r><w:pict>"
                + "<v:arc style=\"position:absolute;width:100pt;height:50pt\" strokecolor=\"red\"/>"
                + "</w:pict></w:r><w:r><w:t>After</w:t></w:r></w:p></w:body></w:wordDocument>";
        doc = new XMLDocument();
        XMLReader.read(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), doc);
        // The arc is the first child of the pict element.
        Element arc = all(XML.Tag.PICT).get(0).getChild(0);
        com.tf.drawing.Shape shape = (com.tf.drawing.Shape) ModelUtil.getDrawingShape(arc.getAttributes());
        assertEquals(19, shape.getShapeType());
        // At 20 twips per point, 100pt gives 2000 and 50pt gives 1000.
        assertEquals(new java.awt.Rectangle(0, 0, 2000, 1000), shape.getBounds());
        assertEquals(java.awt.Color.RED, shape.getLineColor());
        // The arc ends right where "After" begins, so the arc has a range of its own in the text.
        assertEquals("After", doc.getText(arc.getEnd(), doc.getLength() - arc.getEnd()));
    }

    @Test
    void insertsAFragmentAtItsOffset() throws Exception {
        int paragraphs = all(XML.Tag.PARAGRAPH).size();
        // The processing instructions mark where the fragment starts and ends, and what lies
        // between them is one underlined run.
        String fragment = "<?xml version=\"1.0\"?><w:p><?StartFragment?>"
                + "<w:r><w:rPr><w:u w:val=\"single\"/></w:rPr><w:t>big </w:t></w:r>"
                + "<?EndFragment?></w:p>";
        // Offset 6 is just after "Hello ", so the text becomes "Hello big world".
        new StyleLoader().load(new ByteArrayInputStream(fragment.getBytes(StandardCharsets.UTF_8)),
                doc.getTagHandler(6));
        assertEquals("Hello big world\n", text(doc.getParagraphElement(0)));
        // "big " takes offsets 6 to 9 and is underlined, while "world" starts at 10 and is not.
        assertTrue(ModelUtil.isUnderline(doc.getCharacterElement(6).getAttributes()));
        assertTrue(!ModelUtil.isUnderline(doc.getCharacterElement(10).getAttributes()));
        // The fragment's paragraph merges into the existing paragraph instead of adding a new one.
        assertEquals(paragraphs, all(XML.Tag.PARAGRAPH).size());
    }

    @Test
    void aPastedFragmentKeepsTheDocumentsSettings() throws Exception {
        Object settings = doc.getProperty(XML.Tag.DOC_PR);
        String fragment = "<?xml version=\"1.0\"?><w:p><?StartFragment?><w:r><w:t>big </w:t></w:r><?EndFragment?></w:p>";
        new StyleLoader().load(new ByteArrayInputStream(fragment.getBytes(StandardCharsets.UTF_8)),
                doc.getTagHandler(6));
        assertNotNull(settings);
        // Identity is compared, so the document keeps the same settings object and not just an
        // equal one.
        assertTrue(settings == doc.getProperty(XML.Tag.DOC_PR));
    }

    @Test
    void aDocumentThatDeclaresADtdThatIsNotThereOpens() throws Exception {
        // The DOCTYPE names a DTD that does not exist, and the read still succeeds.
        String xml = "<!DOCTYPE w:wordDocument SYSTEM \"missing.dtd\"><w:wordDocument><w:body><w:p><w:r><w:t>Hi</w:t>"
                + "</w:r></w:p></w:body></w:wordDocument>";
        XMLDocument declared = new XMLDocument();
        XMLReader.read(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), declared);
        assertEquals("Hi\n", declared.getText(0, 3));
    }

    @Test
    void malformedXmlEndsInASAXException() {
        // The w:p element is never closed before </w:body>.
        byte[] broken = "<w:wordDocument><w:body><w:p></w:body></w:wordDocument>".getBytes(StandardCharsets.UTF_8);
        assertThrows(SAXException.class, () -> XMLReader.read(new ByteArrayInputStream(broken), new XMLDocument()));
    }
}
