/*
 * Locates one word by walking the text runs of an XMLDocument forward from an offset, and records
 * the word's start, length and locale in a TextSpan. Runs under the ignored tag are skipped.
 * Word-break runs, right-to-left runs, a separator or '/', and a switch to another locale end a
 * word already begun; they are passed over while no word has begun. A word begins only at a letter
 * or digit in a run with a locale index of zero or more. Trailing characters that are not letters
 * or digits are then trimmed from the span.
 */
package com.tf.write.model.util;

import com.tf.write.debug.Debug;
import com.tf.write.model.DocumentException;
import com.tf.write.model.DocumentLimits;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.util.CharUtil;

import java.util.Locale;

/**
 * Finds the range of the word at or after a specific offset position.
 */
public class WordRangeFinder {

    /**
     * Finds the range of the word at or after a specified offset position.
     * 
     * @param offset the offset position of a word.
     * @param doc the document to search.
     * @return the range of the word, or null if no word can be found.
     * @throws IllegalArgumentException if doc is null or doc.getLength() is
     *             zero.
     * @throws IllegalArgumentException if offset < 0 ||
     *             offset >= doc.getLength().
     */
    public static TextSpan findWordRange(int offset, DocumentLimits doc)
            throws DocumentException {

        if (doc == null) {
            throw new IllegalArgumentException("doc is null.");
        }

        if (doc.getLength() == 0) {
            throw new IllegalArgumentException("doc's length is zero.");
        }

        // Offset must index an existing character, because characters are read one at a time with
        // getText(start, 1).
        if (offset < 0 || offset >= doc.getLength()) {
            throw new IllegalArgumentException("illegal offset : offset("
                    + offset + "), length(" + doc.getLength() + ")");
        }

        final int max = doc.getLength();
        int start = offset;

        Element clone = null;

        // The span starts with offset and length -1. An offset of zero or more marks a word as
        // begun, and the length is set only when something ends the word.
        TextSpan span = new TextSpan();
        Locale prev = null;
        char ch;
        search: while (start < max) {
            // Documents that are not an XMLDocument, and offsets without a text run, give null.
            clone = (doc instanceof XMLDocument) ? ((XMLDocument) doc).getElement(
                    start, XML.Tag.TEXT_RUN) : null;

            if (clone == null) {
                if (Debug.ASSERTIONS) {
                    Debug.assertTrue(false);
                }
                return null;
            }

            int rtl = ModelUtil.getRtl(clone.getAttributes());

            // Ignored runs never start or end a word; scanning resumes at the run's end.
            if (clone.getParent().getTagName().equals(XML.Tag.IGNORED.getName())) {
                start = clone.getEnd();
                continue;

            } else if (ModelUtil.isWordBreak(clone.getAttributes())) {
                if (TextSpan.offsetOf(span) < 0) {
                    start = clone.getEnd();
                    continue;
                }

                TextSpan.setLength(span, start - TextSpan.offsetOf(span));
                break;
            }

            // Only left-to-right runs are examined character by character.
            if (rtl == 0) {
                for (; start < clone.getEnd(); ++start) {
                    ch = doc.getText(start, 1).charAt(0);

                    if (!(CharUtil.isSeparator(ch) || ch == '/')) {

                        // check character's locale
                        int localeIdx = ModelUtil.getLocaleIndex(clone.getAttributes());
                        // A run with a negative locale index neither starts nor ends a word here;
                        // its characters are stepped over.
                        if (localeIdx >= 0) {
                            if (TextSpan.offsetOf(span) >= 0) {
                                // prev was set together with the offset, so it is non-null here;
                                // text in another locale closes the word at this character.
                                if (!prev
                                        .equals(ModelUtil.getLocales(clone.getAttributes())[localeIdx])) {
                                    TextSpan.setLength(span, start - TextSpan.offsetOf(span));
                                    break search;
                                }
                            } else if (Character.isLetterOrDigit(ch)) {
                                TextSpan.setOffset(span, start);
                                prev = ModelUtil.getLocales(clone.getAttributes())[localeIdx];
                                TextSpan.setLocale(span, prev);
                            } else {
                                continue;
                            }
                        }
                    } else {
                        if (TextSpan.offsetOf(span) < 0) {
                            continue;
                        }

                        TextSpan.setLength(span, start - TextSpan.offsetOf(span));
                        // ch is not a word character.
                        break search;
                    }
                }

                start = clone.getEnd();

            } else {
                // A right-to-left run is skipped before a word begins and closes the word
                // afterwards.
                if (TextSpan.offsetOf(span) < 0) {
                    start = clone.getEnd();
                    continue;
                }

                TextSpan.setLength(span, start - TextSpan.offsetOf(span));
                break;
            }
        }

        // A word still open when start reaches max leaves the length at -1, so null is returned,
        // just as when no word began.
        if (TextSpan.lengthOf(span) < 0 || TextSpan.offsetOf(span) < 0) {
            return null;
        }

        // ignore trailing characters that are not word characters
        for (int end = TextSpan.lengthOf(span) + TextSpan.offsetOf(span) - 1; end >= TextSpan.offsetOf(span); --end) {
            // Trims from the end: a span "ab!" at offset 10 with length 3 drops '!' and stops at
            // 'b', leaving length 2.
            ch = doc.getText(end, 1).charAt(0);
            if (!Character.isLetterOrDigit(ch)) {
                TextSpan.decrementLength(span);
            } else {
                break;
            }
        }

        return span;
    }
}
