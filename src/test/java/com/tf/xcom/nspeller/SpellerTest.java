package com.tf.xcom.nspeller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The speller checks words against its list and suggests the nearest words of it.
 */
class SpellerTest {

    /** A list as Debian's has it: a name before the same word in lower case. */
    private final Speller speller = new Speller(new String[] {"en_US", "en"},
            Arrays.asList("Brown", "brawn", "brown", "fox", "quick", "the"));

    @Test
    void checksWordsOfItsLanguage() {
        assertTrue(speller.isCorrect("Quick", "en"));
        assertTrue(speller.isCorrect("brown", "en_US"));
        assertFalse(speller.isCorrect("brwn", "en"));
        assertTrue(speller.isCorrect("brwn", "de"));
        assertTrue(speller.isCorrect("b4", "en"));
    }

    @Test
    void suggestsTheNearestWordsLowerCaseBeforeNames() {
        assertArrayEquals(new String[] {"brawn", "brown", "Brown"}, speller.getSuggestions("brwn", "en"));
        assertArrayEquals(new String[] {"Brown", "Brawn"}, speller.getSuggestions("Brwn", "en"));
        assertArrayEquals(new String[0], speller.getSuggestions("xqzvkw", "en"));
    }
}
