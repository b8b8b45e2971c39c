package com.tf.write.model.view5;

import com.tf.write.model.Element;
import com.tf.write.model.view5.formatInfo.FormatInfo;

/**
 * What the formatter asks of the view that lays the document out: the line formats kept from an
 * earlier pass, the numbers of notes and the count of the pages.
 */
public interface ElementOffsetProvider {

    /**
     * The format kept for the line that starts at the offset, FormatInfoBase.NONE when there is
     * none; null stops the formatting.
     */
    FormatInfo getFormatInfo(int offset);

    /**
     * The numbers of a footnote: {index of the note in the document, index of the note within
     * its section}, both from 0.
     */
    int[] getIndices(Element note);

    /** The numbers of an endnote, as for getIndices. */
    int[] getAlphaIndices(Element note);

    /** The count of the pages the NUMPAGES fields show. */
    int getPageCountShown();
}
