/*
 * Builds fields in an XMLDocument the way the reader marks them, with begin, separator and end
 * characters whose runs carry a FieldSpec phase. It then finds their range with FieldRef.findRange
 * and parses them through Field.parse over a FieldSource. The tests check the parsed name, the
 * result stored in the document against the evaluated result, and how FieldRef.updateResult
 * rewrites a result and adds a separator where none was. Errors come back as the FieldConstants
 * exception, and the format of an EQ field and the properties of a hyperlink are checked once
 * parsed or evaluated.
 */
package com.tf.write.model.field;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

import com.tf.write.model.AttributeSetWrapper;
import com.tf.write.model.FieldSpec;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XMLDocument;

class FieldParserTest {

    /**
     * Adds a field at the end of the document as the reader does: a begin, separator and end
     * character, each a run with its FieldSpec; without a result no separator.
     *
     * @return the offset of the begin character
     */
    private static int addField(XMLDocument doc, String code, String result) {
        // The length is read before anything is inserted, so it is the offset the begin character
        // will take.
        int begin = doc.getLength();
        fieldChar(doc, XMLDocument.FIELD_BEGIN, FieldSpec.PHASE_BEGIN);
        doc.insertString(doc.getLength(), code, null);
        if (result != null) {
            fieldChar(doc, XMLDocument.FIELD_SEPARATE, FieldSpec.PHASE_SEPARATE);
            doc.insertString(doc.getLength(), result, null);
        }
        fieldChar(doc, XMLDocument.FIELD_END, FieldSpec.PHASE_END);
        // The trailing space keeps the next field's begin character apart from this end character.
        doc.insertString(doc.getLength(), " ", null);
        return begin;
    }

    private static void fieldChar(XMLDocument doc, char[] c, int phase) {
        AttributeSetWrapper a = new AttributeSetWrapper();
        FieldSpec spec = new FieldSpec();
        spec.setPhase(phase);
        ModelUtil.setFieldSpec(a, spec);
        // Only the first character of the marker array is inserted, with the attributes holding
        // its phase.
        doc.insertString(doc.getLength(), new String(c, 0, 1), a);
    }

    private static FieldRef parse(XMLDocument doc, int begin) throws FieldConstants {
        // The range runs from the begin character found at the given offset; the FieldSource ties
        // it to the document.
        FieldRange range = FieldRef.findRange(begin, doc);
        return (FieldRef) Field.parse(new FieldSource(range, doc), doc, null);
    }

    @Test
    void dateWithPictureAndPage() throws FieldConstants {
        XMLDocument doc = new XMLDocument();
        doc.insertString(0, "Today ", null);
        int date = addField(doc, " DATE \\@ \"yyyy-MM-dd\" \\* MERGEFORMAT ", "2001-01-01");
        int page = addField(doc, " PAGE \\* ROMAN ", null);
        int pageWithResult = addField(doc, " PAGE ", "7");

        FieldRef dateField = parse(doc, date);
        assertEquals("DATE", dateField.getName());
        assertEquals("2001-01-01", dateField.getSource().getResultText());
        // The stored text stays "2001-01-01" while evaluating gives today's date in ISO form, so
        // the two differ.
        assertEquals(LocalDate.now().toString(), dateField.getResult());
        // A field with no stored result is evaluated, and the ROMAN switch gives "I".
        assertEquals("I", parse(doc, page).getResult());
        // Without a format switch the stored "7" is what the page field yields.
        assertEquals("7", parse(doc, pageWithResult).getResult());

        // the date's result in the document becomes today's; the page number gets a separator
        FieldRef.updateResult(dateField.getResult(), doc, date);
        assertEquals(LocalDate.now().toString(), parse(doc, date).getSource().getResultText());
        // The page field's begin character lies one past the date range's end, past the space
        // addField appended.
        int pageStart = FieldRef.findRange(date, doc).end + 1;
        // This page field had no separator, so writing a result inserts one before the result
        // text.
        FieldRef.updateResult("I", doc, pageStart);
        assertTrue(FieldRef.hasSeparator(pageStart, doc));
        assertEquals("I", parse(doc, pageStart).getSource().getResultText());
    }

    @Test
    void invalidCodeGivesTheFieldError() {
        XMLDocument doc = new XMLDocument();
        // The picture's quote is never closed; the next field has only spaces as its code.
        int unclosed = addField(doc, " DATE \\@ \"yyyy ", null);
        int empty = addField(doc, "  ", null);
        FieldConstants e = assertThrows(FieldConstants.class, () -> parse(doc, unclosed));
        // The exception's message is the FIELD_TEXT constant itself.
        assertEquals(FieldConstants.FIELD_TEXT, e.getMessage());
        assertThrows(FieldConstants.class, () -> parse(doc, empty));
    }

    @Test
    void phoneticGuideHasItsFormat() throws FieldConstants {
        XMLDocument doc = new XMLDocument();
        int begin = addField(doc, " EQ \\* jc2 \\* \"Font:Batang\" \\* hps10 \\o\\ad(\\s\\up 9(ab),cd) ", null);
        FieldFormat format = ((FormattedField) parse(doc, begin)).getFormat();
        String text = doc.getText(0, doc.getLength());
        // The format's positions are offsets into the whole document, so slicing its text gives
        // back the upper and base parts.
        assertEquals("ab", text.substring(format.getUpperStart(), format.getUpperEnd()));
        assertEquals("cd", text.substring(format.getBaseStart(), format.getBaseEnd()));
        assertEquals(2, format.getAlignment());
        assertEquals(9, format.getDistance());
        assertEquals("Batang", format.getFontName());
        assertEquals(10, format.getFontSize());
    }

    @Test
    void hyperlinkToAFileAndBookmark() throws FieldConstants {
        XMLDocument doc = new XMLDocument();
        int begin = addField(doc, " HYPERLINK \"second.xml\" \\l \"part2\" ", "see part 2");
        HyperlinkField link = (HyperlinkField) parse(doc, begin);
        assertEquals("see part 2", link.getResult());
        // The FILE, LOCATION and FULL_URL properties are read only after evaluate.
        link.evaluate(null, false);
        String file = (String) link.getProperty("FILE");
        // The relative file name becomes a file URL whose directory depends on where the tests
        // run, so only its ends are checked.
        assertTrue(file.startsWith("file:///") && file.endsWith("/second.xml"), file);
        assertEquals("part2", link.getProperty("LOCATION"));
        // The full URL is the file URL, "#", and the bookmark from the \l switch.
        assertEquals(file + "#part2", link.getProperty("FULL_URL"));
    }
}
