/*
 * Two round trips through saving a WordML file. The first opens a copy of Small.xml, inserts text,
 * saves through EditorActions.saveDocument, then reopens the file and compares the whole text. The
 * second runs DemoteBodyText on a copy of Kept.xml and saves. It then reads the file back with
 * XMLReader into a fresh XMLDocument and checks the styles, settings, table shading and shapes.
 * Both tests work on copies in new temporary directories, so the resources themselves stay
 * unchanged.
 */
package com.tf.write;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.PictureShape;
import com.tf.drawing.ShapeContainer;
import com.tf.write.api.EditorActions;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.BorderStyles;
import com.tf.write.model.EditableDocument;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.Properties;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.XMLReader;
import com.tf.write.model.view5.format.PositionCalculator;
import com.tf.writefilter.drawing.DrawingKeys;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A WordML document edited in a window and saved in place, as the window's Save does, reads
 * back with the same text.
 */
class DocumentRoundTripTest {

    @Test
    void savesAndReadsBackWordML() throws Exception {
        WindowDriver.prepareWindows();
        File dir = Files.createTempDirectory("write-roundtrip").toFile();
        final File file = new File(dir, "round.xml");
        try (InputStream in = DocumentRoundTripTest.class.getResourceAsStream("Small.xml")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        // One-element arrays carry the results out of the lambdas run on the event thread, since a
        // lambda can capture only effectively final locals.
        final WriteWindow[] window = new WriteWindow[1];
        final String[] text = new String[2];
        final boolean[] saved = new boolean[1];
        SwingUtilities.invokeAndWait(() -> window[0] = SessionState.open(file.getPath()));
        assertNotNull(window[0]);
        SwingUtilities.invokeAndWait(() -> {
            EditableDocument document = (EditableDocument) window[0].getController().getCurrent().getDocument();
            // Inserting at offset 0 puts "New " before the text, so a document that begins "Hello
            // bold world." begins "New Hello bold world." afterwards, as asserted below.
            document.insertString(0, "New ", null);
            saved[0] = EditorActions.saveDocument(window[0]);
            // Read after the save and before the close, so the text compared later is the text
            // that was written.
            text[0] = document.getText(0, document.getLength());
            window[0].close();
        });
        assertTrue(saved[0]);
        assertTrue(text[0].startsWith("New Hello bold world."), text[0]);

        SwingUtilities.invokeAndWait(() -> {
            // Opening the saved file again reads it back from disk; equal text in both array slots
            // shows the save kept every character.
            window[0] = SessionState.open(file.getPath());
            EditableDocument document = (EditableDocument) window[0].getController().getCurrent().getDocument();
            text[1] = document.getText(0, document.getLength());
            window[0].close();
        });
        assertEquals(text[0], text[1]);
    }

    /**
     * What the document holds beside its text comes back after a save: the style a heading was
     * demoted to, the document's title, settings and default font, a cell's shading, a ruby, the
     * margins of a text box, a shape's wrap and shadow, and the shapes of a group.
     */
    @Test
    void savesTheStylesSettingsAndShapesItHolds() throws Exception {
        WindowDriver.prepareWindows();
        // Each run gets a new temporary directory, so Files.copy needs no replace option here.
        final File file = new File(Files.createTempDirectory("write-roundtrip").toFile(), "kept.xml");
        try (InputStream in = DocumentRoundTripTest.class.getResourceAsStream("Kept.xml")) {
            Files.copy(in, file.toPath());
        }
        final WriteFrame window = WindowDriver.window(file.getPath());
        // The command, the save and the close run in one event-thread call, which returns the
        // result of the save for the assertion.
        assertTrue(WindowDriver.onEventThread(() -> {
            FormatCommandsTest.run(window, "DemoteBodyText");
            boolean saved = EditorActions.saveDocument(window);
            window.close();
            return saved;
        }));
        // The saved file is read with XMLReader alone, without a window, so the checks see only
        // what the file holds.
        XMLDocument doc = new XMLDocument();
        try (InputStream in = new FileInputStream(file)) {
            XMLReader.read(in, doc);
        }
        Element body = doc.getRootElement().getChild(0);
        // After DemoteBodyText, the first child of the body must carry the style Normal.
        assertEquals("Normal", ((Properties) body.getChild(0).getAttributes().getAttribute(ModelUtil.STYLE)).getStyleId());
        AttributeSet2 settings = (AttributeSet2) doc.getProperty(XML.Tag.DOC_PR);
        assertEquals("Kept", settings.getAttribute(XML.getTag("o:Title")));
        assertEquals(Integer.valueOf(1), settings.getAttribute(XML.getTag("w:view")));
        assertEquals("DejaVu Serif", doc.getStyleSheet().getDefaultProperties().getAttribute(ModelUtil.FONT_ASCII));
        // The first child of the first child of the second body child is taken as the table cell,
        // whose shading must fill yellow.
        Element cell = body.getChild(1).getChild(0).getChild(0);
        assertEquals(Color.YELLOW, ((BorderStyles) cell.getAttributes().getAttribute(ModelUtil.SHADING)).fill);

        // The third body child holds, in order, a ruby, a rectangle with square wrap and a red
        // shadow, a text box whose left margin is 200, and a group of two shapes. Each shape is
        // read from the attributes of its item's first child; the ruby is read from the item
        // itself.
        Element shapes = body.getChild(2);
        assertEquals("kan", ((XMLReader.Ruby) shapes.getChild(0).getAttributes().getAttribute(ModelUtil.RUBY)).getText());
        DrawingShape rectangle = ModelUtil.getDrawingShape(shapes.getChild(1).getChild(0).getAttributes());
        assertEquals("square", rectangle.getProperty(PositionCalculator.WRAP));
        assertEquals(Color.RED, rectangle.getProperty(DrawingKeys.SHADOW));
        XMLReader.ShapeData box = (XMLReader.ShapeData) shapes.getChild(2).getChild(0).getAttributes().getAttribute(ModelUtil.SHAPE);
        assertEquals(200, box.getFrame().getMargins().getInsets().left);
        ShapeContainer group = (ShapeContainer) ModelUtil.getDrawingShape(shapes.getChild(3).getChild(0).getAttributes());
        assertEquals(2, group.getShapeCount());
        // The second shape of the group must be a PictureShape whose image was read back.
        assertNotNull(((PictureShape) group.getShape(1)).getImage(), "the picture of the group");
    }
}
