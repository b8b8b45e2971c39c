package com.tf.write.model.view5.format.lineBreak;

import com.tf.write.model.Element;

import java.text.BreakIterator;
import java.text.CharacterIterator;
import java.util.Arrays;

/**
 * Breaks text where java.text.BreakIterator's line instance allows, and also after the
 * characters that end a line or a run of their own (tab, line, column and page breaks).
 */
public class DefaultLineBreakStrategy implements LineBreakStrategy {

    private int[] breaks = new int[0];

    private int count;

    private int begin;

    private int end;

    private int cursor;

    public void breakText(CharacterIterator text, Element paragraph, int base, int offset) {
        begin = text.getBeginIndex();
        end = text.getEndIndex();
        cursor = begin;
        count = 0;
        if (breaks.length < end - begin + 1) {
            breaks = new int[end - begin + 1];
        }
        BreakIterator lines = BreakIterator.getLineInstance();
        lines.setText(text);
        int last = begin;
        for (int b = lines.following(begin); b != BreakIterator.DONE && b <= end; b = lines.next()) {
            // the characters that end a piece of their own get a break after them
            for (int i = last; i < b - 1; i++) {
                if (isHardBreak(text.setIndex(i))) {
                    breaks[count++] = i + 1;
                }
            }
            breaks[count++] = b;
            last = b;
        }
        if (count == 0 || breaks[count - 1] != end) {
            breaks[count++] = end;
        }
        Arrays.sort(breaks, 0, count);
    }

    private static boolean isHardBreak(char c) {
        return c == '\t' || c == '\n' || c == '\u000b' || c == '\f' || c == '\r' || c < ' ' && c != CharacterIterator.DONE;
    }

    public int getLineCount() {
        return begin;
    }

    public int getNextBreak() {
        for (int i = 0; i < count; i++) {
            if (breaks[i] > cursor) {
                cursor = breaks[i];
                return cursor;
            }
        }
        cursor = end + 1;
        return -1;
    }

    public int getBreakOffset() {
        return cursor;
    }

    public int getLineStart(int position) {
        int start = begin;
        for (int i = 0; i < count && breaks[i] <= position; i++) {
            start = breaks[i];
        }
        return start;
    }

    public int getLineEnd(int position) {
        cursor = position;
        for (int i = 0; i < count; i++) {
            if (breaks[i] > position) {
                return breaks[i];
            }
        }
        return -1;
    }

    public void clearBreaks() {
        count = 0;
        cursor = begin;
    }
}
