package com.tf.write.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;

import com.tf.write.ExporterFactory;
import com.tf.write.model.AttributeSetWrapper;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.XMLReader;

class ExportTest {

    /** "Hello bold world" with "bold" bold, and a second paragraph with XML specials */
    private static XMLDocument document() {
        XMLDocument doc = new XMLDocument();
        doc.insertString(0, "Hello bold world\nSecond <line> & more", null);
        AttributeSetWrapper bold = new AttributeSetWrapper();
        ModelUtil.setBold(bold, true);
        doc.setCharacterAttributes(6, 4, bold, false);
        return doc;
    }

    private static byte[] xml(XMLDocument doc) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExporterFactory.createXmlWriter(out, doc, null).write();
        return out.toByteArray();
    }

    @Test
    void wordMLReadsBackWithTheSameTextAndBoldRun() throws Exception {
        XMLDocument doc = document();
        XMLDocument read = new XMLDocument();
        XMLReader.read(new ByteArrayInputStream(xml(doc)), read);
        assertEquals(doc.getText(0, doc.getLength()), read.getText(0, read.getLength()));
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
        assertTrue(rtf.startsWith("{\\rtf1"));
        assertTrue(rtf.contains("\\b bold}"));
        assertTrue(rtf.contains("Second <line> & more"));
    }

    @Test
    void plainTextIsTheDocumentText() throws Exception {
        XMLDocument doc = document();
        StringWriter out = new StringWriter();
        ExporterFactory.createTextWriter(out, doc, null).write();
        assertEquals(doc.getText(0, doc.getLength()).replace("\n", System.lineSeparator()),
                out.toString());
    }

    @Test
    void htmlHoldsParagraphsAndBold() throws Exception {
        StringWriter out = new StringWriter();
        ExporterFactory.createHtmlExporterWithName(out, document(), "/tmp/letter.html", null).write();
        String html = out.toString();
        assertTrue(html.contains("<title>letter</title>"));
        assertTrue(html.contains("<b><span"));
        assertTrue(html.contains("Second &lt;line&gt; &amp; more"));
    }

    @Test
    void docxHoldsTheDocumentPart() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExporterFactory.createXmlFilterWriter(out, document(), null).write();
        String document = entry(out.toByteArray(), "word/document.xml");
        assertNotNull(document);
        assertTrue(document.contains("<w:t>bold</w:t>"));
        assertTrue(document.contains("<w:b/>"));
        assertNotNull(entry(out.toByteArray(), "[Content_Types].xml"));
        assertNotNull(entry(out.toByteArray(), "word/styles.xml"));
    }

    @Test
    void xmlPackageHoldsTheDocumentAsOneEntry() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        OutputStream stream = out;
        ExporterFactory.createXmlWriterWithName(stream, document(), "/tmp/letter.xml", null).write();
        String document = entry(out.toByteArray(), "letter.xml");
        assertNotNull(document);
        assertTrue(document.contains("<w:wordDocument"));
    }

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
