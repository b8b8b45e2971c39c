/*
 * Builds small documents, either in code or read from WordML, and writes them through the
 * ExporterFactory writers: WordML, RTF, plain text, HTML, a DOCX package and a zipped XML package.
 * WordML output is checked by reading it back with XMLReader into a fresh XMLDocument and
 * comparing text and attributes. The other formats are checked by searching the written text. For
 * the zip formats, entry pulls one named entry out of the bytes first. document() supplies the
 * shared sample with a bold run, and xml() is the shared WordML writer.
 */
package com.tf.write.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;

import com.tf.drawing.CropInfo;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.ImageFormat;
import com.tf.drawing.PictureShape;
import com.tf.write.ExporterFactory;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.AttributeSetWrapper;
import com.tf.write.model.Element;
import com.tf.write.model.FrameAttributes;
import com.tf.write.model.ModelReader;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.XMLReader;
import com.tf.write.model.drawing.ShapeTool;
import com.tf.write.viewer.ui.control.ruler.RulerUnit;
import com.tf.writefilter.drawing.DrawingKeys;
import com.tf.writefilter.drawing.RectangleBounds;
import com.tf.writefilter.drawing.ShapeFormat;

class ExportTest {

    /** "Hello bold world" with "bold" bold, and a second paragraph with XML specials */
    private static XMLDocument document() {
        XMLDocument doc = new XMLDocument();
        // The "\n" splits two paragraphs, so "bold" sits at offsets 6-9 of the first; the second
        // paragraph's < and & test each format's escaping.
        doc.insertString(0, "Hello bold world\nSecond <line> & more", null);
        AttributeSetWrapper bold = new AttributeSetWrapper();
        ModelUtil.setBold(bold, true);
        // Offset 6 with length 4 covers exactly "bold", giving the run from 6 to 10 that the
        // WordML test reads back.
        doc.setCharacterAttributes(6, 4, bold, false);
        return doc;
    }

    private static byte[] xml(XMLDocument doc) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Returns the whole WordML as bytes, so callers can read it back or compare it as UTF-8
        // text.
        ExporterFactory.createXmlWriter(out, doc, null).write();
        return out.toByteArray();
    }

    @Test
    void wordMLReadsBackWithTheSameTextAndBoldRun() throws Exception {
        XMLDocument doc = document();
        XMLDocument read = new XMLDocument();
        // Reads the written WordML into a fresh document, so the checks below test the writer and
        // the reader together.
        XMLReader.read(new ByteArrayInputStream(xml(doc)), read);
        assertEquals(doc.getText(0, doc.getLength()), read.getText(0, read.getLength()));
        // Offset 7 lies inside "bold", so its character element must be exactly that run, 6 to 10;
        // offset 2, in "Hello ", must stay plain.
        Element run = read.getCharacterElement(7);
        assertEquals(6, run.getStart());
        assertEquals(10, run.getEnd());
        assertTrue(ModelUtil.isBold(run.getAttributes()));
        assertFalse(ModelUtil.isBold(read.getCharacterElement(2).getAttributes()));
    }

    @Test
    void aReadDocumentWritesTheSameWordMLAfterItIsReadBack() throws Exception {
        XMLDocument doc = new XMLDocument();
        XMLReader.read(ExportTest.class.getResourceAsStream("/wordml/sample.xml"), doc);
        // The sample is written once, read back and written again; equal strings show the second
        // write matches the first character for character.
        byte[] first = xml(doc);
        XMLDocument read = new XMLDocument();
        XMLReader.read(new ByteArrayInputStream(first), read);
        assertEquals(doc.getText(0, doc.getLength()), read.getText(0, read.getLength()));
        assertEquals(new String(first, StandardCharsets.UTF_8),
                new String(xml(read), StandardCharsets.UTF_8));
    }

    @Test
    void rtfHoldsTheTextAndTheBoldRun() throws Exception {
        StringWriter out = new StringWriter();
        ExporterFactory.createRtfWriter(out, document(), null).write();
        String rtf = out.toString();
        // RTF output must open with the rtf1 group; the bold run appears as a \b group closed
        // right after "bold".
        assertTrue(rtf.startsWith("{\\rtf1"));
        assertTrue(rtf.contains("\\b bold}"));
        // Unlike HTML, RTF carries < and & as plain characters, so the second paragraph appears
        // unescaped.
        assertTrue(rtf.contains("Second <line> & more"));
    }

    @Test
    void rtfEndsTheCellsOfANestedTableAndTheCellThatHoldsIt() throws Exception {
        // One outer row: its first cell holds an inner table with cells i1 and i2, its second cell
        // holds o2, and the empty w:p after the table closes the body.
        String cell = "<w:tc><w:p><w:r><w:t>%s</w:t></w:r></w:p></w:tc>";
        String xml = "<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\"><w:body><w:tbl><w:tr><w:tc>"
                + "<w:tbl><w:tr>" + String.format(cell + cell, "i1", "i2") + "</w:tr></w:tbl></w:tc>"
                + String.format(cell, "o2") + "</w:tr></w:tbl><w:p/></w:body></w:wordDocument>";
        XMLDocument doc = new XMLDocument();
        XMLReader.read(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), doc);
        StringWriter out = new StringWriter();
        ExporterFactory.createRtfWriter(out, doc, null).write();
        String rtf = out.toString();
        // If this marker or "o2}" were missing, indexOf would give -1 and the substring call below
        // would throw, failing the test.
        int nestedRow = rtf.indexOf("\\nestrow}");
        // Each inner cell must end with \nestcell.
        assertTrue(rtf.contains("i1}\\nestcell") && rtf.contains("i2}\\nestcell"));
        // Between the end of the nested row and o2, the outer cell that holds the inner table must
        // close with a plain \cell and a newline.
        assertTrue(rtf.substring(nestedRow, rtf.indexOf("o2}")).contains("\\cell\n"));
    }

    @Test
    void plainTextIsTheDocumentText() throws Exception {
        XMLDocument doc = document();
        StringWriter out = new StringWriter();
        ExporterFactory.createTextWriter(out, doc, null).write();
        // The text writer puts the platform line separator where the document has "\n", so on a
        // system using "\r\n" the expected output is "Hello bold world\r\nSecond <line> & more".
        assertEquals(doc.getText(0, doc.getLength()).replace("\n", System.lineSeparator()),
                out.toString());
    }

    @Test
    void htmlHoldsParagraphsAndBold() throws Exception {
        StringWriter out = new StringWriter();
        // The title comes from the given path without its directory or extension:
        // "/tmp/letter.html" gives "letter".
        ExporterFactory.createHtmlExporterWithName(out, document(), "/tmp/letter.html", null).write();
        String html = out.toString();
        assertTrue(html.contains("<title>letter</title>"));
        // Bold is written as a b element wrapping a span, and the specials of the second paragraph
        // as entities.
        assertTrue(html.contains("<b><span"));
        assertTrue(html.contains("Second &lt;line&gt; &amp; more"));
    }

    @Test
    void docxHoldsTheDocumentPart() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // This writer produces a zip package, so the document part is taken out by name with
        // entry.
        ExporterFactory.createXmlFilterWriter(out, document(), null).write();
        String document = entry(out.toByteArray(), "word/document.xml");
        assertNotNull(document);
        // The bold run keeps its own w:t text and carries a w:b property.
        assertTrue(document.contains("<w:t>bold</w:t>"));
        assertTrue(document.contains("<w:b/>"));
        // The package also carries its content-type list and its styles part.
        assertNotNull(entry(out.toByteArray(), "[Content_Types].xml"));
        assertNotNull(entry(out.toByteArray(), "word/styles.xml"));
    }

    /** a landscape section with margins, an indented centred paragraph, a bold red run and a shaded run */
    private static final String PAGE = "<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\""
            + " xmlns:wx=\"http://schemas.microsoft.com/office/word/2003/auxHint\"><w:body><wx:sect>"
            + "<w:p><w:pPr><w:ind w:left=\"1440\"/><w:jc w:val=\"center\"/></w:pPr>"
            + "<w:r><w:rPr><w:b/><w:color w:val=\"FF0000\"/></w:rPr><w:t>Red</w:t></w:r>"
            + "<w:r><w:rPr><w:sz w:val=\"28\"/><w:shd w:val=\"clear\" w:color=\"auto\" w:fill=\"FFFF00\"/></w:rPr><w:t>Lit</w:t></w:r></w:p>"
            + "<w:sectPr><w:pgSz w:w=\"15840\" w:h=\"12240\" w:orient=\"landscape\"/><w:pgMar w:top=\"1000\" w:right=\"1100\""
            + " w:bottom=\"1200\" w:left=\"1300\" w:header=\"500\" w:footer=\"600\" w:gutter=\"100\"/></w:sectPr>"
            + "</wx:sect></w:body></w:wordDocument>";

    @Test
    void docxTakesThePageParagraphAndRunPropertiesFromTheConversion() throws Exception {
        XMLDocument doc = new XMLDocument();
        XMLReader.read(new ByteArrayInputStream(PAGE.getBytes(StandardCharsets.UTF_8)), doc);
        ModelReader conversion = new ModelReader();
        // The property getters below read what convert derived, so it runs once over the whole
        // document first.
        conversion.convert(doc);
        // The root's first child is the section built from wx:sect.
        Element section = doc.getRootElement().getChild(0);
        // The landscape w:orient reads as orientation 1, and the w:gutter of 100 passes through
        // unchanged.
        assertEquals(1, conversion.getSectionProperties(section).getPageSize().getOrientation());
        assertEquals(100, conversion.getSectionProperties(section).getPageMargins().getGutter());
        // centre is 2 among the writefilter's alignments
        assertEquals(2, conversion.getParagraphProperties(doc.getParagraphElement(0)).getAlignment());
        // "Red" takes offsets 0-2 and "Lit" 3-5, so offset 0 reads the bold run and offset 4 reads
        // the run sized 28.
        assertEquals(Boolean.TRUE, conversion.getRunProperties(doc.getCharacterElement(0)).getBold());
        assertEquals(28, conversion.getRunProperties(doc.getCharacterElement(4)).getFontSize());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The DOCX writer must give back the same attribute values, in the same order, as the
        // source markup in PAGE.
        ExporterFactory.createXmlFilterWriter(out, doc, null).write();
        String document = entry(out.toByteArray(), "word/document.xml");
        // Each assertion passes the whole document part as its message, so a failure shows what
        // was written.
        assertTrue(document.contains("<w:sectPr><w:pgSz w:w=\"15840\" w:h=\"12240\" w:orient=\"landscape\"/>"
                + "<w:pgMar w:top=\"1000\" w:right=\"1100\" w:bottom=\"1200\" w:left=\"1300\" w:header=\"500\""
                + " w:footer=\"600\" w:gutter=\"100\"/></w:sectPr>"), document);
        assertTrue(document.contains("<w:ind w:left=\"1440\"/><w:jc w:val=\"center\"/>"), document);
        assertTrue(document.contains("<w:rPr><w:b/><w:color w:val=\"FF0000\"/></w:rPr><w:t>Red</w:t>"), document);
        assertTrue(document.contains("<w:rPr><w:sz w:val=\"28\"/><w:shd w:val=\"clear\" w:color=\"auto\""
                + " w:fill=\"FFFF00\"/></w:rPr><w:t>Lit</w:t>"), document);
    }

    @Test
    void xmlPackageHoldsTheDocumentAsOneEntry() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        OutputStream stream = out;
        // Given a file name, this writer produces a zip with an entry named after the file, here
        // letter.xml.
        ExporterFactory.createXmlWriterWithName(stream, document(), "/tmp/letter.xml", null).write();
        String document = entry(out.toByteArray(), "letter.xml");
        assertNotNull(document);
        assertTrue(document.contains("<w:wordDocument"));
    }

    @Test
    void wordMLKeepsTheSettingsTabsLanguageOutlinePageSetupShapeEditsAndFontColour() throws Exception {
        XMLDocument doc = new XMLDocument();
        // The fixture supplies the settings, tabs, languages, outline level, page setup and shapes
        // checked below.
        XMLReader.read(ExportTest.class.getResourceAsStream("/wordml/roundtrip.xml"), doc);
        // the editor's changes: the rectangle moved, sized, recoloured and turned, the picture
        // cropped (ShapeTool, ShapeAction), and a font colour (FontColorAction)
        ShapeTool.changeShape(doc.getCharacterElement(7).getParentElement(), s -> {
            s.setBounds(new RectangleBounds(new Rectangle(300, 500, 2500, 900)));
            // The format repeats the new width and height, 2500 by 900, matching the bounds set
            // just above.
            s.getProperties().put(DrawingKeys.FORMAT, new ShapeFormat(2500, 900, true));
            s.setFillColor(Color.GREEN);
            s.setLineColor(Color.ORANGE);
            s.getProperties().put(DrawingKeys.ROTATION, Integer.valueOf(90));
        });
        // Sets a top crop of 0.5 on the picture, which is found through offset 8 just as the
        // rectangle was found through offset 7.
        CropInfo crop = new CropInfo();
        crop.setTop(0.5);
        ImageFormat format = new ImageFormat();
        format.setCrop(crop);
        ShapeTool.changeShape(doc.getCharacterElement(8).getParentElement(), s -> ((PictureShape) s).setImageFormat(format));
        AttributeSetWrapper colour = new AttributeSetWrapper();
        ModelUtil.applyColor(colour, new Color(0x123456));
        // Colours the first seven characters, so offset 0 is read back with the new colour.
        doc.setCharacterAttributes(0, 7, colour, false);

        XMLDocument read = new XMLDocument();
        // Everything below is checked on a copy written to WordML and read back, not on the edited
        // document.
        XMLReader.read(new ByteArrayInputStream(xml(doc)), read);
        assertTrue(ModelUtil.hasEvenAndOddHeaders(read.getRootElement().getAttributes()));
        AttributeSet2 paragraph = read.getParagraphElement(0).getAttributes();
        RulerUnit tabs = ModelUtil.getRulerUnit(paragraph, null);
        // Two tabs survive, and the first one's position, 2880, reappears in the DOCX tab checked
        // at the end.
        assertEquals(2, tabs.getTabCount());
        assertEquals(2880, tabs.getTab(0).getPosition());
        assertEquals(1, tabs.getTab(0).getLeader());
        assertEquals(2, tabs.getTab(1).getType());
        assertEquals(1, ModelUtil.getOutlineLevel(paragraph));
        AttributeSet2 run = read.getCharacterElement(0).getAttributes();
        // Both locales come back in their original order.
        assertEquals(Locale.forLanguageTag("fr-FR"), ModelUtil.getLocales(run)[0]);
        assertEquals(Locale.forLanguageTag("ja-JP"), ModelUtil.getLocales(run)[1]);
        assertEquals(new Color(0x123456), ModelUtil.getForeground(run));
        AttributeSet2 section = read.getRootElement().getChild(0).getAttributes();
        assertEquals(FrameAttributes.FROM_CUSTOM, ((FrameAttributes) section.getAttribute(ModelUtil.PAGE_BORDERS)).getFrom());
        // The page-numbering start of 3 reappears as the DOCX w:pgNumType start below.
        assertEquals(3, ((ModelUtil.Numbering) section.getAttribute(ModelUtil.PAGE_NUMBERING)).getStart());
        DrawingShape rectangle = ModelUtil.getDrawingShape(read.getCharacterElement(7).getParentElement().getAttributes());
        assertEquals(new Rectangle(300, 500, 2500, 900), rectangle.getBounds());
        assertEquals(Color.GREEN, rectangle.getFillColor());
        assertEquals(Color.ORANGE, rectangle.getLineColor());
        assertEquals(90, rectangle.getProperty(DrawingKeys.ROTATION));
        PictureShape picture = (PictureShape) ModelUtil.getDrawingShape(read.getCharacterElement(8).getParentElement().getAttributes());
        assertEquals(0.5, picture.getImageFormat().getCrop().getTop());
        // Writing the read-back copy again still produces a page-number field run.
        assertTrue(new String(xml(read), StandardCharsets.UTF_8).contains("<w:r><w:pgNum/></w:r>"));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The DOCX is written from the edited document, not from the read-back copy.
        ExporterFactory.createXmlFilterWriter(out, doc, null).write();
        String document = entry(out.toByteArray(), "word/document.xml");
        assertTrue(document.contains("<w:tab w:val=\"left\" w:leader=\"dot\" w:pos=\"2880\"/>"), document);
        assertTrue(document.contains("<w:pgNumType w:start=\"3\"/>"), document);
    }

    /**
     * Scans the zip's entries in order and returns the first entry with the given name as UTF-8
     * text, or null when none matches. readAllBytes reads only the current entry, because
     * ZipInputStream ends each read at that entry's end.
     */
    private static String entry(byte[] zip, String name) throws Exception {
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        for (ZipEntry e; (e = in.getNextEntry()) != null;) {
            if (e.getName().equals(name)) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
