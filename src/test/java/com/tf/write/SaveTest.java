/*
 * Drives the real Save action and the close command against copied or new documents. Calls that
 * block on a file dialog or a question are started with WindowDriver.start, then answered from the
 * test thread, and their results are read from the FutureTask with a timeout. Saved files are read
 * back with XMLReader, or as raw bytes for the other formats, and compared with what the window's
 * document holds. Every window a test opens is collected in a list and closed after the test.
 */
package com.tf.write;

import static com.tf.write.WindowDriver.answer;
import static com.tf.write.WindowDriver.answerFileDialog;
import static com.tf.write.WindowDriver.onEventThread;
import static com.tf.write.WindowDriver.start;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.tf.io.XFile;
import com.tf.write.api.EditorActions;
import com.tf.write.model.Document;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.XMLReader;
import com.tf.write.viewer.action.Save;

/**
 * Save, Save As and the question to save on closing, as the window runs them, with the file
 * dialog and the questions answered as a user would.
 */
class SaveTest {

    /**
     * A fresh temporary folder for each test, where Save As writes its output.
     */
    private File dir;

    /**
     * Filled by window(String) and emptied only by closing in closeWindows.
     */
    private final List<WriteFrame> windows = new ArrayList<WriteFrame>();

    @BeforeEach
    void setUp() throws Exception {
        WindowDriver.prepareWindows();
        dir = Files.createTempDirectory("write-save").toFile();
        // Save.filterIndex is static and remembers the last chosen format. Resetting it keeps one
        // test's choice from changing the next test's dialog and the filter assertion below.
        Save.filterIndex = 0;
    }

    /** Closes the windows the test opened, as the program closes a window. */
    @AfterEach
    void closeWindows() throws Exception {
        // Windows are closed on the event thread, as any other change to Swing components.
        onEventThread(() -> {
            windows.forEach(WriteFrame::close);
            return null;
        });
    }

    /** A window with the document at path, as {@link WindowDriver#window(String)}, closed after the test. */
    private WriteFrame window(String path) throws Exception {
        WriteFrame window = WindowDriver.window(path);
        windows.add(window);
        return window;
    }

    /**
     * The model of the window's current editor, the one Save writes.
     */
    private static Document document(WriteFrame window) {
        return window.getController().getCurrent().getEditor().getDocument();
    }

    private static String text(XMLDocument doc) {
        return doc.getText(0, doc.getLength());
    }

    /**
     * Reads a saved file into a new model, independent of the window, so the checks see only what
     * reached the disk.
     */
    private static XMLDocument read(File file) throws Exception {
        XMLDocument doc = new XMLDocument();
        try (FileInputStream in = new FileInputStream(file)) {
            XMLReader.read(in, doc);
        }
        return doc;
    }

    @Test
    void saveWritesTheDocumentToItsFileAndClearsTheModifiedState() throws Exception {
        // Each copy holds the Small.xml resource, whose text starts "Hello bold world.".
        File file = SessionStateTest.copyDocument("letter.xml");
        final WriteFrame window = window(file.getPath());
        onEventThread(() -> {
            document(window).insertString(0, "Edited ", null);
            return null;
        });
        assertTrue(document(window).isModified());

        // Saving a document that already has a file asks nothing, so save2 can run directly on the
        // event thread.
        assertTrue(onEventThread(() -> new Save().save2(window)));
        assertFalse(document(window).isModified());
        assertTrue(text(read(file)).startsWith("Edited Hello bold world."));
        // After the save, the path is still registered with the session.
        assertTrue(SessionState.contains(file.getPath()));
    }

    @Test
    void saveOfANewDocumentAsksForANameMadeOfItsFirstWordsAndRemembersFormatAndFolder() throws Exception {
        // A null path gives an untitled window, so save2 has to show the file dialog.
        final WriteFrame window = window(null);
        onEventThread(() -> {
            document(window).insertString(0, "Quarterly report, v2\nMore", null);
            return null;
        });
        // save2 blocks in the dialog, so it runs as a task while the test thread answers the
        // dialog.
        FutureTask<Boolean> save = start(() -> new Save().save2(window));
        File file = new File(dir, "q.xml");
        String[] shown = answerFileDialog(file, "xml");
        assertTrue(save.get(10, TimeUnit.SECONDS));

        // The suggested name keeps the words before the comma, "Quarterly report", and adds .doc.
        assertEquals("Quarterly report.doc", shown[0]);
        assertEquals("8", shown[1]);
        assertEquals(file.getPath(), window.getController().getCurrent().getFilePath());
        assertFalse(window.getController().getCurrent().isUntitled());
        assertTrue(text(read(file)).startsWith("Quarterly report, v2\nMore"));
        // The format chosen in the dialog is remembered as the index of its row in Save.filters.
        assertEquals("xml", Save.filters[Save.filterIndex][1]);
        assertEquals(dir.getPath(), new File(Config.getLastDirectory()).getPath());
    }

    @ParameterizedTest
    @ValueSource(strings = {"doc", "rtf", "txt", "html", "docx", "xml", "svg", "pdf"})
    void saveAsWritesTheDocumentInTheChosenFormat(String extension) throws Exception {
        final WriteFrame window = window(SessionStateTest.copyDocument("letter.xml").getPath());
        FutureTask<Boolean> saveAs = start(() -> new Save().saveAs(window));
        // The name is given without an extension. The file checked below is "out." plus the chosen
        // format.
        answerFileDialog(new File(dir, "out"), extension);
        assertTrue(saveAs.get(20, TimeUnit.SECONDS));

        File file = new File(dir, "out." + extension);
        byte[] bytes = Files.readAllBytes(file.toPath());
        String content = new String(bytes, StandardCharsets.UTF_8);
        if (extension.equals("xml")) {
            XMLDocument read = read(file);
            assertEquals(text(document(window)), text(read));
            // In "Hello bold world." offset 7 is the "o" of "bold" (H=0 … space=5, b=6), which
            // must stay bold, and offset 2 lies in "Hello", which must not.
            assertTrue(ModelUtil.isBold(read.getCharacterElement(7).getAttributes()));
            assertFalse(ModelUtil.isBold(read.getCharacterElement(2).getAttributes()));
        } else if (extension.equals("txt")) {
            // Paragraphs are joined by the platform line separator, with none after the last one.
            assertEquals("Hello bold world." + System.lineSeparator() + "Second paragraph.", content);
        } else if (extension.equals("doc") || extension.equals("rtf")) {
            // The test expects both .doc and .rtf output to be RTF text.
            assertTrue(content.startsWith("{\\rtf1") && content.contains("\\b bold}"), content);
            assertTrue(content.contains("Second paragraph.}\\par"), content);
        } else if (extension.equals("html")) {
            assertTrue(content.contains("<html") && content.contains("<b>") && content.contains("Second paragraph."));
        } else if (extension.equals("docx")) {
            // A .docx is a zip, and its body is the word/document.xml entry.
            String part = entry(bytes, "word/document.xml");
            assertTrue(part.contains("<w:b/>") && part.contains("<w:t>bold</w:t>"), part);
        } else if (extension.equals("svg")) {
            // The text must be written as SVG text elements, with no embedded image.
            assertTrue(content.contains("<svg") && content.contains(">Hello</text") && !content.contains("<image"), content);
        } else {
            // the extractor puts a space between characters drawn one at a time
            String page = new PdfTextExtractor(new PdfReader(bytes)).getTextFromPage(1).replace(" ", "");
            assertTrue(page.contains("Hellobold") && page.contains("Secondparagraph."), page);
        }
    }

    /**
     * Scans the zip entries in order and returns the UTF-8 text of the first one named name. It
     * returns "" when none matches, which makes the caller's contains checks fail.
     */
    private static String entry(byte[] zip, String name) throws Exception {
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        for (ZipEntry e; (e = in.getNextEntry()) != null;) {
            if (e.getName().equals(name)) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    @ParameterizedTest
    @ValueSource(strings = {"other.xml", "other"})
    void saveAsRefusesAFileOpenInAnotherWindow(String name) throws Exception {
        // This file is opened and registered in a second window, so it is the target that Save As
        // must refuse.
        File other = SessionStateTest.copyDocument("other.xml");
        byte[] before = Files.readAllBytes(other.toPath());
        final WriteFrame holder = window(other.getPath());
        // Ties the path to the holder window in the session, which is what marks it as open
        // elsewhere.
        SessionState.registerFile(new XFile(other.getPath()), holder);
        final WriteFrame window = window(SessionStateTest.copyDocument("letter.xml").getPath());

        FutureTask<Boolean> saveAs = start(() -> new Save().saveAs(window));
        // With "other" and the xml format, the chosen path resolves to the same other.xml.
        answerFileDialog(new File(other.getParentFile(), name), "xml");
        // The refusal is a message that is dismissed with OK. saveAs still returns true after it.
        answer(JOptionPane.OK_OPTION);
        assertTrue(saveAs.get(10, TimeUnit.SECONDS));
        // The target's bytes must match those read before the attempt.
        assertArrayEquals(before, Files.readAllBytes(other.toPath()));
        assertEquals("false", System.getProperty("write.save.xml"));
    }

    @Test
    void closingAModifiedDocumentAsksToSaveAndCancelKeepsIt() throws Exception {
        File file = SessionStateTest.copyDocument("letter.xml");
        final WriteFrame window = window(file.getPath());
        onEventThread(() -> {
            document(window).insertString(0, "Edited ", null);
            return null;
        });

        // closeDocument blocks on the save question, so it runs as a task.
        FutureTask<Boolean> close = start(() -> EditorActions.closeDocument(window));
        answer(JOptionPane.CANCEL_OPTION);
        // Cancel makes closeDocument return false and leaves the document modified and editable.
        assertFalse(close.get(10, TimeUnit.SECONDS));
        assertTrue(document(window).isModified());
        assertTrue(window.getController().getCurrent().getEditor().isEditable());

        close = start(() -> EditorActions.closeDocument(window));
        // Yes saves to the existing file before closing, so closeDocument returns true.
        answer(JOptionPane.YES_OPTION);
        assertTrue(close.get(10, TimeUnit.SECONDS));
        assertTrue(text(read(file)).startsWith("Edited Hello"));
    }

    @Test
    void aSaveWhoseExporterIsMissingLeavesTheFileAsItWas() throws Exception {
        File file = SessionStateTest.copyDocument("letter.xml");
        byte[] before = Files.readAllBytes(file.toPath());
        final WriteFrame window = window(file.getPath());
        // The writer class name is a static field. It is swapped for a class name that cannot be
        // loaded, and always restored in the finally block so later tests use the real exporter.
        String exporter = ExporterFactory.xmlWriterClassName;
        ExporterFactory.xmlWriterClassName = "com.tf.write.export.xml.Missing";
        try {
            // The failure inside save2 reaches the test wrapped in an ExecutionException by
            // onEventThread.
            assertThrows(ExecutionException.class, () -> onEventThread(() -> {
                document(window).insertString(0, "Edited ", null);
                return new Save().save2(window);
            }));
        } finally {
            ExporterFactory.xmlWriterClassName = exporter;
        }
        // A failed export must leave the file byte for byte as it was.
        assertArrayEquals(before, Files.readAllBytes(file.toPath()));
    }
}
