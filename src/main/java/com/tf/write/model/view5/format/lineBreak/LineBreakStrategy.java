package com.tf.write.model.view5.format.lineBreak;

import com.tf.write.model.Element;

import java.text.CharacterIterator;

/**
 * Finds where the text of a paragraph may break between lines. breakText takes the text and
 * collects its break positions, in the iterator's indexes; the formatter then walks them as a
 * cursor: getLineCount gives the position it starts from, getNextBreak each following break
 * until -1, and getLineEnd moves the cursor to a position it has chosen itself.
 */
public interface LineBreakStrategy {

    /**
     * Collects the break positions of the text.
     *
     * @param text the paragraph's text from the first position to format
     * @param paragraph the paragraph
     * @param base the text's index that stands for the first position
     * @param offset the document offset of that position
     */
    void breakText(CharacterIterator text, Element paragraph, int base, int offset);

    /** The position the walk starts from: the text's first index. */
    int getLineCount();

    /** The next break after the cursor, which moves there; -1 after the text's end. */
    int getNextBreak();

    /** The cursor's position. */
    int getBreakOffset();

    /** The last break at or before the position. */
    int getLineStart(int position);

    /** Moves the cursor to the position and returns the next break after it, or -1. */
    int getLineEnd(int position);

    /** Forgets the text. */
    void clearBreaks();
}
