/* Replacement of the outside library class com.tf.writefilter.CharacterFilter: finds characters an encoding cannot hold. */
package com.tf.writefilter;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects the characters of a text that an encoding cannot hold, and tells in which Unicode
 * blocks they lie.
 */
public class CharacterFilter {

    /** All Unicode blocks, in code point order. */
    public static final Character.UnicodeBlock[] RANGES = collectBlocks();

    private final CharsetEncoder encoder;
    private final Set<Character.UnicodeBlock> unsupported = new HashSet<Character.UnicodeBlock>();

    /** Makes a filter for the encoding, such as "windows-1252". */
    public CharacterFilter(String encoding) {
        this.encoder = Charset.forName(encoding).newEncoder();
    }

    /** Checks the characters of the text and notes the blocks of those the encoding cannot hold. */
    public void check(CharSequence text) {
        text.codePoints().forEach(codePoint -> {
            if (!encoder.canEncode(new String(Character.toChars(codePoint)))) {
                Character.UnicodeBlock block = Character.UnicodeBlock.of(codePoint);
                if (block != null) {
                    unsupported.add(block);
                }
            }
        });
    }

    /** True when some checked character cannot be held. */
    public boolean hasUnsupportedCharacters() {
        return !unsupported.isEmpty();
    }

    /** True when some checked character of the block cannot be held. */
    public boolean isUnsupported(Character.UnicodeBlock range) {
        return unsupported.contains(range);
    }

    /** The name of the block, such as "HANGUL_SYLLABLES". */
    public static String getRangeName(Character.UnicodeBlock range) {
        return range.toString();
    }

    /** Forgets the characters checked so far. */
    public void reset() {
        unsupported.clear();
    }

    /** Blocks start at multiples of 16, so one look every 16 code points finds them all. */
    private static Character.UnicodeBlock[] collectBlocks() {
        List<Character.UnicodeBlock> blocks = new ArrayList<Character.UnicodeBlock>();
        for (int codePoint = 0; codePoint <= Character.MAX_CODE_POINT; codePoint += 16) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(codePoint);
            if (block != null && !blocks.contains(block)) {
                blocks.add(block);
            }
        }
        return blocks.toArray(new Character.UnicodeBlock[0]);
    }
}
