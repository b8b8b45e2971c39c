package com.tf.write;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.write.model.ModelUtil;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.XMLReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Files the program writes in another format (rtf, doc as RTF, html) open again, through the
 * open path every window takes (DocumentController.load), with their text, bold and italic runs
 * and paragraph alignment; an hwp file is refused with the reason.
 */
class ImportTest {

    private static File dir;

    @BeforeAll
    static void setUp() throws Exception {
        dir = prepare();
    }

    @Test
    void rtfSavedByTheProgramOpens() throws Exception {
        assertSavedFileOpens(new File(dir, "saved.rtf"),
                (out, file) -> ExporterFactory.createRtfWriter(new OutputStreamWriter(out), formats(), null).write());
    }

    @Test
    void docHoldingRtfOpensAsRtf() throws Exception {
        assertSavedFileOpens(new File(dir, "saved.doc"),
                (out, file) -> ExporterFactory.createRtfWriter(new OutputStreamWriter(out), formats(), null).write());
    }

    @Test
    void htmlSavedByTheProgramOpens() throws Exception {
        assertSavedFileOpens(new File(dir, "saved.html"), (out, file) -> ExporterFactory.createHtmlExporterWithName(
                new OutputStreamWriter(out, "UTF-8"), formats(), file.getPath(), null).write());
    }

    @Test
    void hwpIsRefusedWithTheReason() throws Exception {
        File file = new File(dir, "old.hwp");
        Files.write(file.toPath(), "HWP Document File V3.00".getBytes("ISO-8859-1"));
        CompletableFuture<XMLDocument> opened = new CompletableFuture<XMLDocument>();
        new Thread(() -> {
            try {
                opened.complete(open(file));
            } catch (Exception e) {
                opened.completeExceptionally(e);
            }
        }).start();
        JOptionPane told = WindowDriver.waitFor(JOptionPane.class);
        String message = (String) told.getMessage();
        SwingUtilities.invokeLater(SwingUtilities.getWindowAncestor(told)::dispose);
        assertNull(opened.get(10, TimeUnit.SECONDS), "no empty document is opened");
        assertTrue(message.contains(file.getPath()) && message.contains("HWP"), message);
    }

    /** Prepares the windows ({@link WindowDriver#prepareWindows()}) and gives a new folder for the files. */
    static File prepare() throws Exception {
        WindowDriver.prepareWindows();
        return Files.createTempDirectory("write-import").toFile();
    }

    /** Writes the test document into a file. */
    interface Save {
        void write(OutputStream out, File file) throws Exception;
    }

    /** The test document saved into the file opens again, with its formats. */
    static void assertSavedFileOpens(File file, Save save) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            save.write(out, file);
        }
        assertFormats(open(file));
    }

    /** The test document: "Plain bold and italic." with a bold and an italic run, and a centred paragraph. */
    static XMLDocument formats() throws Exception {
        XMLDocument document = new XMLDocument();
        XMLReader.read(ImportTest.class.getResourceAsStream("Formats.xml"), document);
        return document;
    }

    static void assertFormats(XMLDocument document) {
        assertNotNull(document, "opened");
        assertEquals("Plain bold and italic.\nCentered", document.getText(0, document.getLength()));
        assertFalse(ModelUtil.isBold(document.getCharacterElement(2).getAttributes()));
        assertTrue(ModelUtil.isBold(document.getCharacterElement(7).getAttributes()));
        assertFalse(ModelUtil.isItalic(document.getCharacterElement(7).getAttributes()));
        assertTrue(ModelUtil.isItalic(document.getCharacterElement(16).getAttributes()));
        assertFalse(ModelUtil.isBold(document.getCharacterElement(16).getAttributes()));
        assertEquals(1, ModelUtil.getAlignment(document.getParagraphElement(25).getAttributes()));
    }

    /**
     * Opens the file as a window does, in a window that is not shown.
     *
     * @return its document, or null when it could not be opened
     */
    static XMLDocument open(File file) throws Exception {
        XMLDocument[] document = new XMLDocument[1];
        SwingUtilities.invokeAndWait(() -> {
            WriteFrame window = new WriteFrame();
            window.initUi();
            DocumentController controller = window.getController().getCurrent();
            if (controller.load(file.getPath())) {
                document[0] = (XMLDocument) controller.getDocument();
            }
            window.dispose();
        });
        return document[0];
    }
}
